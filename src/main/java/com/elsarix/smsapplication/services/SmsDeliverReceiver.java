/*
 * On each delivery onReceive joins the message parts, inserts one inbox row, reads back the
 * thread_id the provider gave that row, and announces the change before deciding whether to alert.
 * The thread id then keys every later step: the blocked list, the mute flag, the notification id
 * and request code, and the extras for the pop-up and the conversation screen. notifyMessage needs
 * only the thread id, address and body.
 */
package com.elsarix.smsapplication.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.elsarix.smsapplication.PopupMessageActivity;
import com.elsarix.smsapplication.SingleConversationActivity;
import com.tgif.diamond.sms.textingapp.R;

import java.util.Arrays;

import data.ConversationObservable;

/**
 * Receives SMS_DELIVER, which Android sends only to the default SMS app, and so stores each
 * incoming message itself: into the inbox of the sender's thread. Unless that thread is blocked or
 * muted it posts a notification and, with the pop-up setting on, shows the message in a pop-up.
 */
public class SmsDeliverReceiver extends BroadcastReceiver {
    /**
     * The same id names the channel and is given to the builder, so changing it makes a new
     * channel the user has not configured.
     */
    public static final String CHANNEL_ID = "SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // A null or empty result means there is nothing to store, so the method returns before any
        // write.
        if (messages == null || messages.length == 0) {
            Log.e("RECEIVER", "NO MESSAGE IN SMS_DELIVER");
            return;
        }
        // The parts of a long message arrive together and are stored as one message.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            // Parts are appended in array order with no separator: parts "Hello " and "world" are
            // stored as "Hello world".
            body.append(message.getMessageBody());
        }
        // Address and send time come from the first part only.
        String address = messages[0].getOriginatingAddress();

        // With an address and no thread id, the provider puts the row in that address's thread.
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body.toString());
        // date is the local time of receipt and date_sent is the sender's timestamp; read and seen
        // at 0 leave the message unread.
        values.put("date", System.currentTimeMillis());
        values.put("date_sent", messages[0].getTimestampMillis());
        values.put("read", 0);
        values.put("seen", 0);
        Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        // Stays -1 when the insert returns null or the cursor has no row; -1 is then the key for
        // the block and mute lookups and the notification id.
        long threadId = -1;
        if (uri != null) {
            Cursor c = context.getContentResolver().query(uri, new String[]{"thread_id"}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    threadId = c.getLong(0);
                }
                c.close();
            }
        }

        // Observers are told before the blocked and muted checks, so a blocked thread's message
        // still shows in an open conversation.
        ConversationObservable.observable.notifyChange();
        context.getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();

        // IDs holds thread ids joined by "#": with thread 12 and "5#12#30" the split gives 5, 12
        // and 30, and 12 matches. Whole pieces are compared, so thread 2 does not match "12"; an
        // unset value splits to one empty piece and matches no thread.
        boolean blocked = Arrays.asList(context.getSharedPreferences("BLOCKED THREADS", Context.MODE_PRIVATE)
                .getString("IDs", "").split("#")).contains(String.valueOf(threadId));
        boolean muted = context.getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(threadId), false);
        if (blocked || muted) {
            return;
        }
        notifyMessage(context, threadId, address, body.toString());
        // A missing POPUP_DIALOG_ENABLE counts as true, so the pop-up is on by default.
        if (context.getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("POPUP_DIALOG_ENABLE", true)) {
            Intent popup = new Intent(context, PopupMessageActivity.class);
            // A receiver has no activity task to join, so starting an activity needs NEW_TASK.
            popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popup.putExtra("threadID", threadId);
            popup.putExtra("address", address);
            popup.putExtra("body", body.toString());
            context.startActivity(popup);
        }
    }

    /** One notification a thread; a tap opens the conversation. */
    public void notifyMessage(Context context, long threadId, String address, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.incoming_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // Creating an existing channel again keeps the user's settings for it, so this can run
            // on every message.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, SingleConversationActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("threadID", threadId);
        open.putExtra("name", address);
        open.putExtra("numbers", address);
        // The thread id as request code gives each thread its own PendingIntent; UPDATE_CURRENT
        // swaps in the newest extras for that thread.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) threadId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.setSmallIcon(R.drawable.btn_notification)
                .setContentTitle(address)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The same id per thread makes a new message replace that thread's earlier notification.
        manager.notify((int) threadId, notification);
    }
}
