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
 * Actions for a long-pressed message: copy its text, forward it, delete it or view its details.
 * Each button hands its id to the callback, then the dialog closes.
 */
public final class EditMessageDialog extends Dialog {
    public final DialogActionListener callback;
    public final Context context;
    public int threadId = -1;

    public EditMessageDialog(final Context context, final DialogActionListener callback, final int threadId) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.threadId = threadId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font wins; without one the app-wide "FONT" is used.
        final Typeface tf = ThreadFont.of(context, threadId);

        final TextView txtDialogTittle = findViewById(R.id.txtDialogEditTittle);
        txtDialogTittle.setTypeface(tf);

        // Every button reports its own id, then the dialog closes.
        final View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onDialogButtonClick(v.getId());
                dismiss();
            }
        };

        final Button btnDialogCopyText = findViewById(R.id.btnDialogCopyText);
        btnDialogCopyText.setTypeface(tf);
        btnDialogCopyText.setOnClickListener(buttonListener);

        final Button btnDialogForward = findViewById(R.id.btnDialogForward);
        btnDialogForward.setTypeface(tf);
        btnDialogForward.setOnClickListener(buttonListener);

        final Button btnDialogDelete = findViewById(R.id.btnDialogDelete);
        btnDialogDelete.setTypeface(tf);
        btnDialogDelete.setOnClickListener(buttonListener);

        final Button btnDialogViewDetails = findViewById(R.id.btnDialogViewDetails);
        btnDialogViewDetails.setTypeface(tf);
        btnDialogViewDetails.setOnClickListener(buttonListener);
    }
}
