/*
 * The dialog is built in onCreate: the window loses its title and frame, the layout is set, the
 * thread's typeface goes on the three labels and both images get this dialog as click listener. A
 * click passes the view's id to the callback and then dismisses, so the caller tells the camera
 * from the gallery by comparing that id with R.id.imgCamera or R.id.imgGallery. threadId only
 * chooses the font.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;
import app.listener.DialogActionListener;

/**
 * Asks where the conversation's avatar comes from: the camera or the gallery. The chosen image's
 * id goes to the callback before the dialog is dismissed.
 */
public final class AvatarImageDialog extends Dialog implements View.OnClickListener {
    public final DialogActionListener callback;
    public final Context context;
    public int threadId = -1;

    public AvatarImageDialog(final Context context, final DialogActionListener callback, final int threadId) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.threadId = threadId;
    }

    @Override
    public void onClick(final View v) {
        // The callback runs before dismiss, so it acts while the dialog is still showing.
        callback.onDialogButtonClick(v.getId());
        dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_avatar_image);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The thread's own font, else the app-wide one.
        final Typeface tf = ThreadFont.of(context, threadId);

        final TextView txtDialogTittle = findViewById(R.id.txtDialogAvatarImageTittle);
        txtDialogTittle.setTypeface(tf);
        ((TextView) findViewById(R.id.txtCamera)).setTypeface(tf);
        ((TextView) findViewById(R.id.txtGallery)).setTypeface(tf);

        final ImageView imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);
        final ImageView imgGallery = findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(this);
    }
}
