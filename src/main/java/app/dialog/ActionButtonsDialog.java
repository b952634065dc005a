/*
 * Base for dialogs that are only a title and some buttons: a subclass passes its layout, title
 * view id and button ids to the constructor, and onCreate inflates that layout, gives the title
 * and every listed button the thread's font, and wires all the buttons to one shared listener.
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

import com.elsarix.smsapplication.helper.ThreadFont;
import app.listener.DialogActionListener;

/**
 * A thread's list of action buttons in ConfirmDialog's manner: drawn in the thread's font, each
 * button hands its id to the callback, then the dialog closes.
 */
public abstract class ActionButtonsDialog extends Dialog {
    public final DialogActionListener callback;
    public final Context context;
    /**
     * Only picks the font; the constructor always replaces the -1 default.
     */
    public int threadId = -1;
    private final int layoutId;
    private final int titleId;
    /**
     * Varargs, so each subclass lists its buttons inline; every id must exist in layoutId, or
     * findViewById returns null and setTypeface throws.
     */
    private final int[] buttonIds;

    ActionButtonsDialog(final Context context, final DialogActionListener callback, final int threadId,
                        final int layoutId, final int titleId, final int... buttonIds) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.threadId = threadId;
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.buttonIds = buttonIds;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // Clears the default dialog frame so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font wins; without one the app-wide "FONT" is used.
        final Typeface tf = ThreadFont.of(context, threadId);

        final TextView txtDialogTittle = findViewById(titleId);
        txtDialogTittle.setTypeface(tf);

        // One listener serves every button; v.getId() tells them apart.
        final View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The callback runs before dismiss, so it can still use the dialog's context.
                callback.onDialogButtonClick(v.getId());
                dismiss();
            }
        };
        for (final int buttonId : buttonIds) {
            final Button button = findViewById(buttonId);
            button.setTypeface(tf);
            button.setOnClickListener(buttonListener);
        }
    }
}
