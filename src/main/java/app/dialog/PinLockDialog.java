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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsarix.smsapplication.GeneralActivity;
import com.tgif.diamond.sms.textingapp.R;

/**
 * Sets the PIN when none is stored in "PIN_KEY" (entered twice, both alike), otherwise asks for
 * the stored one. The caller reads pinCorrect and GeneralActivity.pinCode once it is dismissed.
 */
public final class PinLockDialog extends Dialog {
    /**
     * True when the last dialog set the PIN or was given the stored one; cleared when a new dialog
     * is made.
     */
    public static boolean pinCorrect = false;
    public final Context context;
    public final Typeface typeface;
    /** The first entry while a new PIN is being set; null until it is given. */
    public String firstEntry = null;

    public PinLockDialog(final Context context, final Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        pinCorrect = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pin_lock);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final String storedPin = context.getSharedPreferences("PIN_KEY", Context.MODE_PRIVATE).getString("PIN", "");

        final TextView txtDialogTittle = findViewById(R.id.txtDialogPinTittle);
        txtDialogTittle.setTypeface(typeface);
        txtDialogTittle.setText(storedPin.equals("") ? R.string.enter_new_pin : R.string.enter_pin);

        final EditText edtPin = findViewById(R.id.edtPin);
        edtPin.setTypeface(typeface);

        final Button btnOk = findViewById(R.id.btnDialogPinOk);
        btnOk.setTypeface(typeface);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String pin = edtPin.getText().toString();
                edtPin.setText("");
                if (pin.equals("")) {
                    Toast.makeText(context, R.string.pin_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else if (!storedPin.equals("")) {
                    if (pin.equals(storedPin)) {
                        pinCorrect = true;
                        GeneralActivity.pinCode = storedPin;
                        dismiss();
                    } else {
                        Toast.makeText(context, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
                    }
                } else if (firstEntry == null) {
                    // The new PIN is asked a second time before it is stored.
                    firstEntry = pin;
                    txtDialogTittle.setText(R.string.enter_pin_again);
                } else if (pin.equals(firstEntry)) {
                    context.getSharedPreferences("PIN_KEY", Context.MODE_PRIVATE).edit().putString("PIN", pin).apply();
                    pinCorrect = true;
                    GeneralActivity.pinCode = pin;
                    dismiss();
                } else {
                    // A mismatch starts the setting over.
                    firstEntry = null;
                    txtDialogTittle.setText(R.string.enter_new_pin);
                    Toast.makeText(context, R.string.pins_do_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final Button btnCancel = findViewById(R.id.btnDialogPinCancel);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }
}
