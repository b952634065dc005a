/*
 * Lets the user pick how many seconds to wait before sending and keeps the choice in shared
 * preferences, so the next dialog starts from it. The picker is bounded and preset in onCreate;
 * only OK writes the value, and both buttons call the callback with their own id before
 * dismissing, so a caller can tell a confirmed change from a cancel.
 */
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Picks the sending delay in seconds, stored as "VALUE" in "DELAY_SMS". OK stores it and Cancel
 * leaves it; both report their button id before the dialog is dismissed.
 */
public final class DelaySmsDialog extends Dialog {
    public final DialogActionListener callback;
    public final Context context;

    public DelaySmsDialog(final Context context, final DialogActionListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delay_sms);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The app-wide font, as in the general settings screen (-1 is no thread's key).
        final Typeface tf = ThreadFont.of(context, -1);

        final TextView txtDialogTittle = findViewById(R.id.txtDialogDelaySMSTittle);
        txtDialogTittle.setTypeface(tf);

        // Whole seconds from 1 to 60; 5 until a delay has been chosen.
        final NumberPicker pickerSeconds = findViewById(R.id.pickerDelaySMSSeconds);
        // NumberPicker clamps setValue to the current range, so the bounds must be set first or a
        // stored value such as 30 would be lost.
        pickerSeconds.setMinValue(1);
        pickerSeconds.setMaxValue(60);
        // A stored value outside 1 to 60 is clamped by the picker, so the dialog shows 1 or 60
        // instead.
        pickerSeconds.setValue(context.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 5));

        final Button btnOk = findViewById(R.id.btnDialogDelaySMSOk);
        btnOk.setTypeface(tf);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a callback reading "VALUE" already sees the new number.
                context.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).edit()
                        .putInt("VALUE", pickerSeconds.getValue()).apply();
                callback.onDialogButtonClick(R.id.btnDialogDelaySMSOk);
                dismiss();
            }
        });

        final Button btnCancel = findViewById(R.id.btnDialogDelaySMSCancel);
        btnCancel.setTypeface(tf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancel also reports its id, so the caller is told even when nothing was stored.
                callback.onDialogButtonClick(R.id.btnDialogDelaySMSCancel);
                dismiss();
            }
        });
    }
}
