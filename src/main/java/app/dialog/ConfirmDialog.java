/*
 * Reads a font number from the "FONT_APP" preferences that FontPickerDialog writes, turns number n
 * into the string resource name "font" + n, loads the asset path held in that resource as a
 * Typeface, and applies it to the message and both buttons before wiring their clicks.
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
import android.widget.TextView;

import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Yes/No prompt drawn in the font chosen for the thread; only Yes reaches the callback, and No just
 * dismisses.
 */
public final class ConfirmDialog extends Dialog {
    public final DialogActionListener callback;
    public final String message;
    public final Context context;
    /**
     * Selects the key "FONT" + threadId; the -1 initializer is always overwritten by the
     * constructor.
     */
    public int threadId = -1;
    public ConfirmDialog(final Context context, final DialogActionListener callback, final String message, final int threadId) {
        super(context);
        this.callback = callback;
        this.message = message;
        this.context = context;
        this.threadId = threadId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set; the transparent background then removes the default dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_universal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A thread without its own stored font falls back to the app-wide font.
        final int myFont;
        // With thread id -1 the key is "FONT-1", which FontPickerDialog never writes, so the app-wide
        // "FONT" is used.
        if (context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
            // With "FONT" set to 3 this yields "font3", which getIdentifier maps to the id of the
            // font3 string resource; an absent key gives "font1".
            final String fontName = "font" + context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1);
            myFont = context.getResources().getIdentifier(fontName, "string", context.getPackageName());
        } else {
            final String fontName =
                    "font" + context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1);
            myFont = context.getResources().getIdentifier(fontName, "string", context.getPackageName());
        }
        // getIdentifier returns 0 when no string resource has that name, so the stored number must
        // name an existing fontN resource, as the values 1 to 6 written by FontPickerDialog do.
        final Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getString(myFont));

        final TextView txtDialogTittle = findViewById(R.id.txtDialogUniversalTittle);
        txtDialogTittle.setTypeface(tf);

        txtDialogTittle.setText(message);

        final Button btnYes = findViewById(R.id.btnDialogUniversalYes);
        btnYes.setTypeface(tf);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener gets the Yes button's view id before the dialog closes.
                callback.onDialogButtonClick(R.id.btnDialogUniversalYes);
                dismiss();
            }
        });

        final Button btnNo = findViewById(R.id.btnDialogUniversalNo);
        btnNo.setTypeface(tf);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }
}
