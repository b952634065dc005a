package app.dialog;

import android.content.Context;

import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Actions for a long-pressed message: copy its text, forward it, delete it or view its details.
 * Each button hands its id to the callback, then the dialog closes.
 */
public final class EditMessageDialog extends ActionButtonsDialog {
    public EditMessageDialog(final Context context, final DialogActionListener callback, final int threadId) {
        super(context, callback, threadId, R.layout.dialog_edit_message, R.id.txtDialogEditTittle,
                R.id.btnDialogCopyText, R.id.btnDialogForward, R.id.btnDialogDelete, R.id.btnDialogViewDetails);
    }
}
