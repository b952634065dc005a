package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;

/**
 * A spinner shown while work runs. The content is set up in the constructor, so callers can fill
 * messageView before show(); it stays hidden until a caller makes it visible.
 */
public final class LoadingDialog extends Dialog {
    public final TextView messageView;

    public LoadingDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        messageView = findViewById(R.id.txtLoadingMessage);
        // Not tied to a thread: -1 is no thread's key, so the app-wide font is used.
        messageView.setTypeface(ThreadFont.of(context, -1));
    }
}
