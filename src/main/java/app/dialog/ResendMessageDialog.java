package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Actions for a message that failed to send: resend it, put its text back into the input to edit,
 * or delete it. Each button hands its id to the callback, then the dialog closes.
 */
public final class ResendMessageDialog extends Dialog {
    public final DialogActionListener callback;
    public final Context context;
    public int threadId = -1;

    public ResendMessageDialog(final Context context, final DialogActionListener callback, final int threadId) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.threadId = threadId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_resend_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font wins; without one the app-wide "FONT" is used.
        final Typeface tf = ThreadFont.of(context, threadId);

        final TextView txtDialogTittle = findViewById(R.id.txtDialogResendTittle);
        txtDialogTittle.setTypeface(tf);

        // Every button reports its own id, then the dialog closes.
        final View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onDialogButtonClick(v.getId());
                dismiss();
            }
        };

        final Button btnResendSMS = findViewById(R.id.btnResendSMS);
        btnResendSMS.setTypeface(tf);
        btnResendSMS.setOnClickListener(buttonListener);

        final Button btnEditSMS = findViewById(R.id.btnEditSMS);
        btnEditSMS.setTypeface(tf);
        btnEditSMS.setOnClickListener(buttonListener);

        final Button btnDeleteSMS = findViewById(R.id.btnDeleteSMS);
        btnDeleteSMS.setTypeface(tf);
        btnDeleteSMS.setOnClickListener(buttonListener);
    }
}
