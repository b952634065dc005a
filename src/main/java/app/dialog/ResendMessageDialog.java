package app.dialog;

import android.content.Context;

import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Actions for a message that failed to send: resend it, put its text back into the input to edit,
 * or delete it. Each button hands its id to the callback, then the dialog closes.
 */
public final class ResendMessageDialog extends ActionButtonsDialog {
    public ResendMessageDialog(final Context context, final DialogActionListener callback, final int threadId) {
        super(context, callback, threadId, R.layout.dialog_resend_message, R.id.txtDialogResendTittle,
                R.id.btnResendSMS, R.id.btnEditSMS, R.id.btnDeleteSMS);
    }
}
