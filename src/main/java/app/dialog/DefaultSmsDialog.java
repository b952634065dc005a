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
 * Tells the user that the action needs this app to be the default SMS app. OK hands its id to the
 * callback, which asks Android to change the default; Cancel just dismisses.
 */
public final class DefaultSmsDialog extends Dialog {
    public final DialogActionListener callback;
    public final Context context;

    public DefaultSmsDialog(final Context context, final DialogActionListener callback) {
        super(context);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default_sms);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Not tied to a thread, so the app-wide font is used (-1 is no thread's key).
        final Typeface tf = ThreadFont.of(context, -1);

        final TextView txtDialogTittle = findViewById(R.id.txtDialogDefaultSMSTittle);
        txtDialogTittle.setTypeface(tf);

        final Button btnOK = findViewById(R.id.btnDialogDefaultSMSOK);
        btnOK.setTypeface(tf);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onDialogButtonClick(R.id.btnDialogDefaultSMSOK);
                dismiss();
            }
        });

        final Button btnCancel = findViewById(R.id.btnDialogDefaultSMSCancel);
        btnCancel.setTypeface(tf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }
}
