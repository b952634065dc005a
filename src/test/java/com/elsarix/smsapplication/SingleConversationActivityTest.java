/*
 * Drives the single conversation screen against the SMS provider and SMS manager shadows. Each
 * test works in the one thread for 5551234 set up in setUp and seeds rows with insert. It opens
 * the screen with open, then reads results back through col from the provider, through send from
 * the radio record, through row from laid-out rows, and from dialogs and toasts. Sending stores a
 * row in the outbox, and the sent and delivery PendingIntents kept in the radio record are fired
 * by hand to play the radio's reports. Other tests cover the live requery, recipients, the
 * character counter, drafts, muting, the message and conversation menus, forwarding and delayed
 * sending.
 */
package com.elsarix.smsapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.elsarix.smsapplication.services.ServiceReceiver;
import com.tgif.diamond.sms.textingapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import app.dialog.ConversationDetailsDialog;
import app.dialog.DefaultSmsDialog;
import app.dialog.MessageDetailsDialog;
import data.ConversationObservable;

@RunWith(RobolectricTestRunner.class)
public class SingleConversationActivityTest {
    private static final Uri SMS = Uri.parse("content://sms");
    private Application app;
    private long thread;

    @Before
    public void setUp() {
        TestSupport.registerTelephony();
        TestSupport.makeDefaultSmsApp();
        app = RuntimeEnvironment.getApplication();
        // Every row inserted by insert and every screen opened by open uses this thread.
        thread = Telephony.Threads.getOrCreateThreadId(app, "5551234");
        // SmsManager.getDefault() is one instance for the whole run, so its record is cleared.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void tearDown() {
        // The observable is static: drop this test's screens so the next test's changes miss them.
        ConversationObservable.observable.deleteObservers();
    }

    /**
     * Type follows the provider's message types: 1 received, 2 sent, 3 draft, 4 outbox and 5
     * failed.
     */
    private void insert(int type, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("thread_id", thread);
        v.put("type", type);
        v.put("body", body);
        v.put("date", date);
        v.put("address", "5551234");
        app.getContentResolver().insert(SMS, v);
    }

    /** The first value of column in the rows selected, null when there is none. */
    private String col(String column, String selection, String... args) {
        // Rows sort by _id, so with several matches the earliest inserted one is returned.
        try (Cursor c = app.getContentResolver().query(SMS, new String[]{column}, selection, args, "_id")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private SingleConversationActivity open(String numbers) {
        Intent intent = new Intent(app, SingleConversationActivity.class).putExtra("threadID", thread)
                .putExtra("name", "Bob").putExtra("numbers", numbers);
        return Robolectric.buildActivity(SingleConversationActivity.class, intent).setup().get();
    }

    private View row(SingleConversationActivity a, int position) {
        // Laying out at 480x4000 makes the recycler create holders for the positions; without a
        // layout pass, findViewHolderForAdapterPosition finds none.
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 480, 4000);
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ShadowSmsManager.TextSmsParams send(SingleConversationActivity a, String message) {
        a.messageInput.setText(message);
        a.findViewById(R.id.imgSend).performClick();
        shadowOf(getMainLooper()).idle();
        // Null when nothing has been sent since setUp cleared the record.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void readingListsOldestFirstAndRequeriesOnChange() {
        // The rows are inserted out of date order; row 0 showing "first" at 1000 shows that rows
        // sort by date, oldest first.
        insert(2, "second", 2000);
        insert(1, "first", 1000);
        SingleConversationActivity a = open("5551234");
        assertEquals("first", text(row(a, 0), R.id.txtMessageBody));

        insert(1, "third", 3000);
        // Notifying the shared observable is what makes the open screen requery.
        ConversationObservable.observable.notifyChange();
        assertEquals("third", text(row(a, 2), R.id.txtMessageBody));
        // The requery also marks the new incoming message as read.
        assertEquals("1", col("read", "body = 'third'"));
    }

    @Test
    public void sendNowAndRadioReports() throws Exception {
        // Starting the service puts it in the foreground.
        ServiceReceiver service = Robolectric.buildService(ServiceReceiver.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        SingleConversationActivity a = open("5551234");
        ShadowSmsManager.TextSmsParams p = send(a, "hello");
        assertEquals("5551234", p.getDestinationAddress());
        assertEquals("hello", p.getText());
        // Type 4 is the outbox: the row waits there until the sent report comes.
        assertEquals("4", col("type", "body = 'hello'"));
        assertEquals(ServiceReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        p.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        // A RESULT_OK sent report moves the row to type 2, sent.
        assertEquals("2", col("type", "body = 'hello'"));
        p.getDeliveryIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        // Status 0 is the provider's complete status. The delivery report sets it and also shows a
        // toast and the row's label.
        assertEquals("0", col("status", "body = 'hello'"));
        assertEquals("Message delivered", ShadowToast.getTextOfLatestToast());
        assertEquals("Delivered", text(row(a, 0), R.id.txtMessageStatus));
    }

    @Test
    public void failedMessageOffersResendAndEdit() throws Exception {
        Robolectric.buildService(ServiceReceiver.class).create();
        insert(5, "edit me", 1000);
        SingleConversationActivity a = open("5551234");
        // Fails the report with a generic radio error, which leaves the row as type 5, failed.
        send(a, "oops").getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("5", col("type", "body = 'oops'"));

        // The failed "oops", at a later date, is row 1; the seeded "edit me" is row 0.
        row(a, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnResendSMS);
        // Resending moves the row back to the outbox and hands the same text to the radio again.
        assertEquals("4", col("type", "body = 'oops'"));
        assertEquals("oops", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        row(a, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnEditSMS);
        // Editing deletes the failed row and puts its text back in the input.
        assertNull(col("_id", "body = 'edit me'"));
        assertEquals("edit me", a.messageInput.getText().toString());
    }

    @Test
    public void severalRecipientsAndNonPhoneRefused() {
        SingleConversationActivity a = open("5551234, 5559876, Bob");
        send(a, "to all");
        // Each phone number gets its own row, so the two numbers give a count of 2; Bob is refused
        // with a toast and stored nowhere.
        assertEquals("2", col("COUNT(*)", "body = 'to all' AND address != 'Bob'"));
        assertNull(col("_id", "address = 'Bob'"));
        assertEquals("Can't send SMS to Bob", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsAwaitingReportsAreEachReportedOnTheirOwnRow() throws Exception {
        Robolectric.buildService(ServiceReceiver.class).create();
        SingleConversationActivity a = open("5551234, 5559876");
        // The radio's record keeps the last copy of each send: the second recipient's, then the next text's.
        ShadowSmsManager.TextSmsParams groupCopy = send(a, "first");
        ShadowSmsManager.TextSmsParams nextText = send(a, "second");
        // Rows are found by id before any report, so each one can be checked after each report.
        String[] rows = {col("_id", "body = 'first' AND address = '5551234'"), col("_id", "body = 'first' AND address = '5559876'"),
                col("_id", "body = 'second' AND address = '5551234'"), col("_id", "body = 'second' AND address = '5559876'")};
        ShadowSmsManager.TextSmsParams[] reports = {groupCopy, nextText};
        for (int r = 0; r < reports.length; r++) {
            reports[r].getSentIntent().send(app, Activity.RESULT_OK, null);
            reports[r].getDeliveryIntent().send(app, Activity.RESULT_OK, null);
            shadowOf(getMainLooper()).idle();
            for (int j = 0; j < rows.length; j++) {
                // Only the copy whose record was kept gets reports: after the first report that is
                // "first" to 5559876, row 1, and after the second "second" to 5559876, row 3,
                // joins it. Rows 0 and 2 stay unreported throughout.
                boolean reported = j == 1 || (j == 3 && r == 1);
                assertEquals(reported ? "2" : "4", col("type", "_id = ?", rows[j]));
                // Unreported rows stay in the outbox with status 64, pending; a reported row shows
                // type 2 and status 0.
                assertEquals(reported ? "0" : "64", col("status", "_id = ?", rows[j]));
            }
        }
    }

    @Test
    public void emptyTextAndNotDefaultAppSendNothing() {
        SingleConversationActivity a = open("5551234");
        // Null means nothing reached the radio.
        assertNull(send(a, ""));
        assertEquals("Can't send an empty message", ShadowToast.getTextOfLatestToast());

        // With another package as the default SMS app, the screen refuses to send and shows the
        // default-app dialog.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("other.app");
        assertNull(send(a, "not mine"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DefaultSmsDialog);
    }

    @Test
    public void delayedSendAdvancesProgressThenSends() throws Exception {
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELAYED_ENABLE", true).apply();
        // With a delay of 2 seconds, send returns before anything is sent.
        app.getSharedPreferences("DELAY_SMS", 0).edit().putInt("VALUE", 2).apply();
        SingleConversationActivity a = open("5551234");
        assertNull(send(a, "later"));
        // Waiting for the send thread and then idling the looper runs its posted progress and send
        // steps.
        a.sendThread.join();
        shadowOf(getMainLooper()).idle();
        assertEquals("later", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(100, a.progressBar.getProgress());
        // Once the text is sent, the bar ends full and hidden and the input is cleared.
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals("", a.messageInput.getText().toString());
    }

    @Test
    public void counterShowsRemainingCharactersAndSegments() {
        SingleConversationActivity a = open("5551234");
        String[] expected = {null, "10", "0", "150/2", "0/2"};
        // Remaining is 160 per segment times the number of segments, less the length: 150 gives 10
        // and 160 gives 0. 170 needs two segments, so 320 minus 170 is 150, shown as 150/2. Below
        // 150 the counter is hidden.
        int[] lengths = {149, 150, 160, 170, 320};
        for (int i = 0; i < lengths.length; i++) {
            // Builds a string of x characters of the given length.
            a.messageInput.setText(new String(new char[lengths[i]]).replace('\0', 'x'));
            assertEquals(expected[i] == null ? View.GONE : View.VISIBLE, a.counterText.getVisibility());
            if (expected[i] != null) assertEquals(expected[i], a.counterText.getText().toString());
        }
    }

    @Test
    public void draftIsSavedUpdatedDeletedAndRestored() {
        SingleConversationActivity a = open("5551234");
        a.messageInput.setText("draft one");
        // Going back with text saves it as a draft, type 3, and finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        String id = col("_id", "type = 3");
        a = open("5551234");
        assertEquals("draft one", a.messageInput.getText().toString());
        a.messageInput.setText("draft two");
        a.onBackPressed();
        // A changed draft updates the same row, keeping its id.
        assertEquals("draft two", col("body", "_id = ? AND type = 3", id));
        a = open("5551234");
        a.messageInput.setText(" ");
        a.onBackPressed();
        // Text of only a space counts as empty, so the draft is deleted.
        assertNull(col("_id", "type = 3"));
    }

    @Test
    public void muteTogglesPerThread() {
        SingleConversationActivity a = open("5551234");
        a.muteButton.performClick();
        // The mute flag is stored under the thread id as text, so each thread is muted on its own.
        assertTrue(app.getSharedPreferences("NOTIFICATION_MUTE_PREF", 0).getBoolean(String.valueOf(thread), false));
        assertEquals(R.drawable.btn_notification_mute, shadowOf(a.muteButton.getDrawable()).getCreatedFromResId());
        a.muteButton.performClick();
        assertEquals(R.drawable.btn_notification, shadowOf(a.muteButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressOffersCopyForwardDetailsAndDelete() {
        insert(1, "keep", 1000);
        insert(1, "hi there", 2000);
        SingleConversationActivity a = open("5551234");
        // Row 1 is "hi there", the later of the two messages.
        row(a, 1).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnDialogCopyText);
        assertEquals("hi there", app.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());

        row(a, 1).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnDialogForward);
        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSMSActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("hi there", forward.getStringExtra("smsBody"));

        row(a, 1).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnDialogViewDetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof MessageDetailsDialog);
        // The sender shown is the thread address, since the message was inserted as received.
        assertEquals("From: 5551234", text(details.getWindow().getDecorView(), R.id.txtDetailsAddress));

        row(a, 1).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnDialogDelete);
        assertNull(col("_id", "body = 'hi there'"));
        // After the delete only "keep" is left in the adapter.
        assertEquals(1, a.adapter.getItemCount());
    }

    @Test
    public void forwardedTextArrivesInChosenConversation() {
        Intent intent = new Intent(app, NewSMSActivity.class).putExtra("smsBody", "fwd");
        NewSMSActivity n = Robolectric.buildActivity(NewSMSActivity.class, intent).setup().get();
        n.numbersInput.setText("5550001, 5550002");
        n.findViewById(R.id.imgNewSMSNext).performClick();
        Intent next = shadowOf(n).getNextStartedActivity();
        // The thread id comes from the set of typed numbers, so it matches the one the provider
        // assigns to that pair.
        assertEquals(Telephony.Threads.getOrCreateThreadId(app, new HashSet<>(Arrays.asList("5550001", "5550002"))),
                next.getLongExtra("threadID", -1));
        assertEquals("5550001, 5550002", next.getStringExtra("numbers"));
        SingleConversationActivity a = Robolectric.buildActivity(SingleConversationActivity.class, next).setup().get();
        // The forwarded text travels in the intent and fills the new screen's input.
        assertEquals("fwd", a.messageInput.getText().toString());
    }

    @Test
    public void menuSettingsDetailsAndDelete() {
        insert(1, "one", 1000);
        insert(2, "two", 2000);
        // The list is built directly and paused, so its reload on resume can be checked after the
        // conversation is deleted.
        ActivityController<ConversationsActivity> list = Robolectric.buildActivity(ConversationsActivity.class).setup();
        assertEquals(1, list.get().adapter.getItemCount());
        list.pause();
        SingleConversationActivity a = open("5551234");
        a.findViewById(R.id.imgSettings).performClick();
        // The item is handed straight to onMenuItemClick rather than picked from the popup on
        // screen.
        a.onMenuItemClick(new RoboMenuItem(R.id.itemConversationSettings));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleConversationSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The thread id is sent as an int extra, so it is read back with getIntExtra and compared
        // after a cast.
        assertEquals((int) thread, settings.getIntExtra("threadID", -1));

        a.onMenuItemClick(new RoboMenuItem(R.id.itemViewDetails));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof ConversationDetailsDialog);
        // The count covers both messages in the thread, the received one and the sent one.
        assertEquals("Messages: 2", text(details.getWindow().getDecorView(), R.id.txtDetailsCount));

        // Runs the delete task inline, so the rows are gone when the confirmation click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.onMenuItemClick(new RoboMenuItem(R.id.itemDeleteConversation));
        click(ShadowDialog.getLatestDialog(), R.id.btnDialogUniversalYes);
        assertNull(col("_id", "thread_id = ?", String.valueOf(thread)));
        assertTrue(a.isFinishing());
        list.resume();
        // On resume the list reloads and no longer has the deleted thread.
        assertEquals(0, list.get().adapter.getItemCount());
    }
}
