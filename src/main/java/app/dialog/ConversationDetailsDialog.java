/*
 * Builds a one-off summary of a thread when the dialog is created: a single query on the SMS
 * provider feeds both the address line and the message count, and the OK button only closes the
 * dialog.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;

import java.util.LinkedHashSet;

/**
 * Shows a thread's addresses and how many messages it holds, drafts left out as in the
 * conversation list.
 */
public final class ConversationDetailsDialog extends Dialog {
    public final Context context;
    /**
     * Always replaced by the constructor's argument.
     */
    public int threadId = -1;

    public ConversationDetailsDialog(final Context context, final int threadId) {
        super(context);
        this.context = context;
        this.threadId = threadId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_conversation_details);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font wins; without one the app-wide "FONT" is used.
        final Typeface tf = ThreadFont.of(context, threadId);

        // Each address once, in the order the messages came.
        final LinkedHashSet<String> addresses = new LinkedHashSet<>();
        // Stays 0 when the provider returns no cursor, so the dialog then shows a count of zero
        // and an empty address list.
        int count = 0;
        // Type 3 is Telephony.Sms.MESSAGE_TYPE_DRAFT; the thread id goes in as a selection
        // argument, not into the selection string.
        final Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"address"}, "thread_id = ? AND type != 3",
                new String[]{String.valueOf(threadId)}, "date asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The set drops repeats, so a thread of five messages from two numbers yields two
                // addresses.
                addresses.add(cursor.getString(0));
            }
            // getCount is the full row count wherever moveToNext left the cursor; it is read
            // before close, after which the cursor can't be used.
            count = cursor.getCount();
            cursor.close();
        }

        final TextView txtAddresses = findViewById(R.id.txtDetailsAddresses);
        txtAddresses.setTypeface(tf);
        // The set's order carries into the join, so {a, b} is shown as "a, b".
        txtAddresses.setText(context.getString(R.string.details_addresses, TextUtils.join(", ", addresses)));

        final TextView txtCount = findViewById(R.id.txtDetailsCount);
        txtCount.setTypeface(tf);
        txtCount.setText(context.getString(R.string.details_message_count, count));

        final Button btnOK = findViewById(R.id.btnDialogConversationDetailsOK);
        btnOK.setTypeface(tf);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }
}
