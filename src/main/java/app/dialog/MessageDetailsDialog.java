/*
 * Looks up one message in the SMS provider when the dialog is created and fills four labels from
 * that row: its type name, its address labelled by direction, its date and, when present, the
 * sender's date. Both ids go in as selection arguments, so a message id that is not in the thread
 * finds no row and the labels keep their layout text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one message's type, its address (sender or recipient) and its dates, read from the
 * provider by thread and message id.
 */
public final class MessageDetailsDialog extends Dialog {
    public final Context context;
    public int threadId = -1;
    public int messageId = -1;

    public MessageDetailsDialog(final Context context, final int threadId, final int messageId) {
        super(context);
        this.context = context;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_details);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font wins; without one the app-wide "FONT" is used.
        final Typeface tf = ThreadFont.of(context, threadId);

        final TextView txtType = findViewById(R.id.txtDetailsType);
        final TextView txtAddress = findViewById(R.id.txtDetailsAddress);
        final TextView txtDate = findViewById(R.id.txtDetailsDate);
        final TextView txtDateSent = findViewById(R.id.txtDetailsDateSent);
        txtType.setTypeface(tf);
        txtAddress.setTypeface(tf);
        txtDate.setTypeface(tf);
        txtDateSent.setTypeface(tf);

        // The projection's order fixes the indices read below: 0 type, 1 address, 2 date, 3
        // date_sent.
        final Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"type", "address", "date", "date_sent"}, "thread_id = ? AND _id = ?",
                new String[]{String.valueOf(threadId), String.valueOf(messageId)}, null);
        // With no cursor or no row nothing is filled in, and the date_sent label is only made
        // visible further down.
        if (cursor != null && cursor.moveToFirst()) {
            final int type = cursor.getInt(0);
            // One formatter serves both dates: medium date, short time.
            final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            // The type number indexes R.array.message_types directly, so that array needs an entry
            // for every type the provider can return; type 2, for example, picks the third entry.
            txtType.setText(context.getString(R.string.details_type,
                    context.getResources().getStringArray(R.array.message_types)[type]));
            // An inbox message is a received one, so its address is the sender's.
            txtAddress.setText(context.getString(type == Telephony.Sms.MESSAGE_TYPE_INBOX ? R.string.details_from : R.string.details_to,
                    cursor.getString(1)));
            // The provider's date is milliseconds since the epoch, the unit Date expects.
            txtDate.setText(context.getString(R.string.details_date, dateFormat.format(new Date(cursor.getLong(2)))));
            // Only received messages carry the sender's own time; 0 means none.
            if (cursor.getLong(3) > 0) {
                txtDateSent.setText(context.getString(R.string.details_date_sent, dateFormat.format(new Date(cursor.getLong(3)))));
                txtDateSent.setVisibility(View.VISIBLE);
            }
        }
        // Closed whether or not a row was found; the values were already copied into the labels.
        if (cursor != null) {
            cursor.close();
        }

        final Button btnOK = findViewById(R.id.btnDialogMessageDetailsOK);
        btnOK.setTypeface(tf);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // OK only closes the dialog; nothing is reported to a caller.
                dismiss();
            }
        });
    }
}
