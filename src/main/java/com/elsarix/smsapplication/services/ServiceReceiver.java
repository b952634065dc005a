package com.elsarix.smsapplication.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.util.Log;
import android.widget.Toast;

import com.tgif.diamond.sms.textingapp.R;

import data.ConversationObservable;

/**
 * Foreground service started when a message goes out. While it runs it receives the radio's sent
 * and delivered reports (extra "smsID", the row the send wrote) and records them in that row:
 * sent makes it type 2, a failure type 5, delivered sets status 0 (complete).
 */
public class ServiceReceiver extends Service {
    private static final String ACTION_SMS_SENT = "com.receiver.tgif.SMS_SENT";
    private static final String ACTION_SMS_DELIVERED = "com.receiver.tgif.SMS_DELIVERED";
    private static final String CHANNEL_ID = "SMS_SENDING";
    private static final int NOTIFICATION_ID = 1;

    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int smsID = intent.getIntExtra("smsID", -1);
            ContentValues values = new ContentValues();
            if (getResultCode() == Activity.RESULT_OK) {
                values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
            } else {
                Log.e("RECEIVER", "SMS NOT SENT: " + getResultCode());
                values.put("type", Telephony.Sms.MESSAGE_TYPE_FAILED);
            }
            getContentResolver().update(Uri.parse("content://sms"), values, "_id = ?", new String[]{String.valueOf(smsID)});
            announceChange();
        }
    };

    private final BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int smsID = intent.getIntExtra("smsID", -1);
            ContentValues values = new ContentValues();
            values.put("status", Telephony.Sms.STATUS_COMPLETE);
            getContentResolver().update(Uri.parse("content://sms"), values, "_id = ?", new String[]{String.valueOf(smsID)});
            // Delivery reports are on unless the user turned them off in the general settings.
            if (getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("DELIVERY_REPORT_ENABLE", true)) {
                Toast.makeText(ServiceReceiver.this, getString(R.string.message_delivered_toast), Toast.LENGTH_SHORT).show();
            }
            announceChange();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The reports come back through this app's own PendingIntents, so the receivers need not
        // be exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sentReceiver, new IntentFilter(ACTION_SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(deliveredReceiver, new IntentFilter(ACTION_SMS_DELIVERED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sentReceiver, new IntentFilter(ACTION_SMS_SENT));
            registerReceiver(deliveredReceiver, new IntentFilter(ACTION_SMS_DELIVERED));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.sending_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(R.drawable.btn_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sending_notification_text))
                .build();
        // startForegroundService requires this call; the service then keeps running so the
        // delivery reports, which can come much later, still reach the receivers.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sentReceiver);
        unregisterReceiver(deliveredReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Lets the open conversation requery and tells the other screens their lists are stale. */
    private void announceChange() {
        ConversationObservable.observable.notifyChange();
        getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
    }
}
