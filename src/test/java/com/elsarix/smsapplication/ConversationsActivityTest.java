/*
 * Drives the conversation list end to end against the SMS provider under Robolectric. Each test
 * seeds messages through message and starts the list the way the app does: it runs the splash
 * screen and follows the intent it starts. Rows are then read by binding them through the list's
 * own adapter. Tests cover ordering and snippets, blocked threads, opening a thread, the refresh
 * flag read on resume, and the PIN lock that keeps the list hidden and empty until it is unlocked.
 */
package com.elsarix.smsapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tgif.diamond.sms.textingapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.registerTelephony();
        TestSupport.makeDefaultSmsApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Stores a message in the given thread, or with none (0) in that of its address; returns the latter. */
    private long message(long thread, String address, int type, String body, long date) {
        ContentValues v = new ContentValues();
        if (thread != 0) {
            v.put("thread_id", thread);
        }
        v.put("address", address);
        v.put("type", type);
        v.put("body", body);
        v.put("date", date);
        app.getContentResolver().insert(Uri.parse("content://sms"), v);
        // Asking for the thread of the address returns the thread the provider filed the message
        // under when none was given.
        return Telephony.Threads.getOrCreateThreadId(app, address);
    }

    private ActivityController<ConversationsActivity> startFromSplash() {
        // The splash screen decides the next screen; its started intent is reused so the list gets
        // the same extras it would get in the app.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationsActivity.class, next).setup();
    }

    /** Each row, bound by the list's own adapter. */
    private static List<View> rows(ConversationsActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerConversations);
        List<View> rows = new ArrayList<>();
        // A null adapter yields no rows rather than an exception.
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            // Holders are made and bound straight from the adapter, so no measure or layout pass
            // is needed and every position is covered, not only those that would fit on screen.
            RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
            recycler.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The rows as "addresses: last message". */
    private static List<String> texts(ConversationsActivity list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(R.id.txtConversationAddress)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtConversationSnippet)).getText());
        }
        return texts;
    }

    @Test
    public void listShowsThreadsNewestFirstOpensThemAndReloadsWhenTold() {
        long bob = message(0, "5551111", 1, "old", 1000);
        message(0, "5552222", 1, "hi", 2000);
        message(0, "5551111", 2, "newest", 3000);
        // Type 3 is the provider's draft type. It is the newest message of its thread, yet the row
        // still shows "hi", so drafts do not set the snippet and the threads sort by 3000 against
        // 2000.
        message(0, "5552222", 3, "a draft", 4000);
        ActivityController<ConversationsActivity> controller = startFromSplash();
        ConversationsActivity list = controller.get();
        assertEquals(List.of("5551111: newest", "5552222: hi"), texts(list));

        rows(list).get(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getLongExtra("threadID", -1));
        assertEquals("5551111", open.getStringExtra("numbers"));
        list.findViewById(R.id.imgNewSMS).performClick();
        list.findViewById(R.id.imgSettings).performClick();
        // The shadow returns the latest started intent first, so settings is read before the
        // compose screen even though it was clicked second.
        assertEquals(GeneralActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NewSMSActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        message(0, "5553333", 1, "new", 5000);
        // The list reloads on resume only when this flag is set.
        app.getSharedPreferences("REFRESH_DATABASE", 0).edit().putBoolean("SHOULD", true).apply();
        controller.pause().resume();
        assertEquals("5553333: new", texts(list).get(0));
        // A default of true makes this check prove the flag was written back as false, not merely
        // left out.
        assertFalse(app.getSharedPreferences("REFRESH_DATABASE", 0).getBoolean("SHOULD", true));
    }

    @Test
    public void blockedThreadsAreLeftOutOthersKeptAndGroupsShowEveryAddress() {
        long kept = message(0, "5551111", 1, "kept", 1000);
        long blocked = message(0, "5552222", 1, "blocked", 2000);
        long group = Telephony.Threads.getOrCreateThreadId(app, new HashSet<>(List.of("5553333", "5554444")));
        message(group, "5554444", 2, "to both", 2500);
        message(group, "5553333", 2, "to both", 3000);
        // An id that only contains the kept one must not hide it.
        app.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "1" + kept + "#" + blocked + "#").apply();
        ConversationsActivity list = startFromSplash().get();
        // The group thread's newest message is at 3000, so it sorts above the kept thread at 1000;
        // the blocked thread at 2000 is absent.
        assertEquals(List.of("5553333, 5554444: to both", "5551111: kept"), texts(list));
        rows(list).get(0).performClick();
        assertEquals("5553333, 5554444", shadowOf(list).getNextStartedActivity().getStringExtra("numbers"));
    }

    private static void enterPin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.edtPin)).setText(pin);
        dialog.findViewById(R.id.btnDialogPinOk).performClick();
        // The OK handler may post work; idling runs it before the test checks the result.
        shadowOf(getMainLooper()).idle();
    }

    private ConversationsActivity locked() {
        message(0, "5551111", 1, "secret", 1000);
        // Lock and PIN are stored before the splash runs, since the list reads them while it
        // starts.
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("LOCK_ENABLE", true).apply();
        app.getSharedPreferences("PIN_KEY", 0).edit().putString("PIN", "1234").apply();
        return startFromSplash().get();
    }

    @Test
    public void lockShowsNothingUntilThePinIsGiven() {
        ConversationsActivity list = locked();
        // The background layout stays invisible and no rows are bound until the right PIN is
        // entered.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.relativeBG).getVisibility());
        assertTrue(texts(list).isEmpty());
        enterPin(ShadowDialog.getLatestDialog(), "1234");
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeBG).getVisibility());
        assertEquals(List.of("5551111: secret"), texts(list));
    }

    @Test
    public void wrongPinIsRefusedAndLeavingTheLockClosesTheApp() {
        ConversationsActivity list = locked();
        Dialog lock = ShadowDialog.getLatestDialog();
        enterPin(lock, "9999");
        // A wrong PIN leaves the dialog open and the screen alive.
        assertTrue(lock.isShowing());
        assertFalse(list.isFinishing());
        lock.cancel();
        shadowOf(getMainLooper()).idle();
        // Cancelling the lock dialog finishes the list, and it never loaded any rows.
        assertTrue(list.isFinishing());
        assertTrue(texts(list).isEmpty());
    }
}
