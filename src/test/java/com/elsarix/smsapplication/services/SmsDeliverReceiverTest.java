/*
 * Feeds SMS_DELIVER intents carrying hand-built GSM PDUs straight into the receiver. The first
 * test checks the stored row, the open conversation's list, the refresh flag, the notification and
 * the pop-up. The second test checks that blocked and muted threads are stored without any alert,
 * and that turning pop-ups off leaves only the notification. Each test registers the provider and
 * makes the app default first, and observers are dropped after each test.
 */
package com.elsarix.smsapplication.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.widget.TextView;

import com.elsarix.smsapplication.PopupMessageActivity;
import com.elsarix.smsapplication.SingleConversationActivity;
import com.elsarix.smsapplication.TestSupport;
import com.tgif.diamond.sms.textingapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;

import data.ConversationObservable;

@RunWith(RobolectricTestRunner.class)
public class SmsDeliverReceiverTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.registerTelephony();
        TestSupport.makeDefaultSmsApp();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        // The observable is reached through the class, so an activity opened in one test would
        // otherwise still be observing in the next.
        ConversationObservable.observable.deleteObservers();
    }

    /** SMS_DELIVER as the radio hands it over: one GSM SMS-DELIVER PDU, 7-bit text, international sender. */
    private void deliver(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender's first character, the plus sign in these tests, is dropped, so only the
        // digits go into the address.
        String digits = from.substring(1);
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes: 11 for 15551234567.
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits go in swapped pairs with the second digit in the high nibble: 15551234567 gives
        // 0x51 0x55 0x21 0x43 0x65, and the odd last digit 7 is padded with F to 0xF7.
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.writeBytes(new byte[]{0, 0, 0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0}); // PID, DCS, time stamp
        // The user data length counts characters, not packed bytes.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        // Each 7-bit character is ORed into the accumulator and every full byte is written out;
        // for Hi, H (0x48) waits, then i (0x69) shifted by 7 makes 0x34C8, 0xC8 is written and
        // 0x34 remains with 6 bits.
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc & 0xFF);
            }
        }
        // The leftover bits go out as a final partial byte, 0x34 in the Hi example.
        if (bits > 0) {
            pdu.write(acc);
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        // The receiver is called directly rather than through a broadcast.
        new SmsDeliverReceiver().onReceive(app, intent);
    }

    private long thread(String address) {
        // Looks up or creates the thread for one address, so the test knows the thread id the
        // stored message is expected to carry.
        return Telephony.Threads.getOrCreateThreadId(app, address);
    }

    @Test
    public void incomingSmsIsStoredShownInItsOpenConversationNotifiedAndPoppedUp() {
        long thread = thread("+15551234567");
        // The conversation for that thread is open before delivery, so the new message must reach
        // its list.
        SingleConversationActivity open = Robolectric.buildActivity(SingleConversationActivity.class,
                new Intent(app, SingleConversationActivity.class).putExtra("threadID", thread)
                        .putExtra("name", "+15551234567").putExtra("numbers", "+15551234567")).setup().get();

        deliver("+15551234567", "Hello there");
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"thread_id", "body", "read"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The row must land in that thread with its body and with read set to 1.
            assertEquals(thread + " Hello there 1", c.getLong(0) + " " + c.getString(1) + " " + c.getInt(2));
        }
        assertEquals(1, open.adapter.getItemCount());
        assertTrue(app.getSharedPreferences("REFRESH_DATABASE", 0).getBoolean("SHOULD", false));
        assertEquals("Hello there", notifications.getAllNotifications().get(0).extras.getCharSequence("android.text").toString());

        // The pop-up is started from the application context, so it is read from the application's
        // shadow.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupMessageActivity.class.getName(), popup.getComponent().getClassName());
        PopupMessageActivity shown = Robolectric.buildActivity(PopupMessageActivity.class, popup).setup().get();
        assertEquals("Hello there", ((TextView) shown.findViewById(R.id.txtPopupBody)).getText().toString());
    }

    @Test
    public void blockedAndMutedThreadsStoreSilentlyAndPopUpSettingIsObeyed() {
        // Blocked threads are one string of ids, each followed by '#', while a mute is a boolean
        // keyed by the thread id as text.
        app.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", thread("+15550000001") + "#").apply();
        app.getSharedPreferences("NOTIFICATION_MUTE_PREF", 0).edit().putBoolean(String.valueOf(thread("+15550000002")), true).apply();
        deliver("+15550000001", "blocked");
        deliver("+15550000002", "muted");
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            // Both messages are still stored; only the notification and pop-up are held back.
            assertEquals(2, c.getCount());
        }
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("POPUP_DIALOG_ENABLE", false).apply();
        // A third sender that is neither blocked nor muted tests the pop-up setting alone: one
        // notification, but no pop-up.
        deliver("+15550000003", "no pop-up");
        assertEquals(1, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
