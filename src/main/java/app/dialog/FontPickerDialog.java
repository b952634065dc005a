/*
 * Lets the user choose one of six fonts for the whole app or for one thread, each row previewing
 * its own font beside a checkbox. onCreate has to run before any click: it builds the six
 * Typefaces, sends every row's click to onClick and keeps the six checkboxes in fields. It then
 * reads the current number, checks that row and draws the title in that font. onClick checks only
 * the tapped row, saves its number to the matching key and closes the dialog a quarter second
 * later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tgif.diamond.sms.textingapp.R;

/**
 * Picks one of six fonts, stored as 1 to 6 in the "FONT_APP" preferences, under "FONT" for the
 * app-wide font or "FONT" plus the thread id for a single thread.
 */
public final class FontPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Used both for loading assets and for preference access; the dialog reads and writes the same
     * "FONT_APP" file that ConfirmDialog reads.
     */
    public final Context context;
    /**
     * -1 selects the app-wide key "FONT"; any other value selects its own key, so thread 2 reads and
     * writes "FONT2".
     */
    public int threadId = -1;

    /**
     * Assigned in onCreate, the same method that attaches the row click listeners, so every
     * checkbox field is set before onClick can run.
     */
    public CheckBox fontCheckBox1;

    public CheckBox fontCheckBox2;

    public CheckBox fontCheckBox3;

    public CheckBox fontCheckBox4;

    public CheckBox fontCheckBox5;

    public CheckBox fontCheckBox6;

    /**
     * Keeps only the context and thread id; preferences are not read until onCreate, so the
     * checked row reflects what is stored when the dialog is first shown.
     */
    public FontPickerDialog(final Context context, final int threadId) {
        super(context);
        this.context = context;
        this.threadId = threadId;
    }

    @Override
    public void onClick(final View v) {
        // The clicked row is identified by its view id, one of the six RelativeLayout rows bound
        // in onCreate.
        final int id = v.getId();
        switch (id) {
            // Every case turns its own checkbox on and the other five off, so exactly one stays
            // marked, then saves the row number: row k stores k, which ConfirmDialog later turns
            // into the resource name "font" + k.
            case R.id.btnFont1:
                fontCheckBox1.setChecked(true);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                // A per-thread choice writes only "FONT" plus the thread id and leaves the app-wide
                // "FONT" unchanged.
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 1).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 1).apply();
                // Each break keeps one click from falling into the next case and overwriting the
                // number just saved.
                break;
            case R.id.btnFont2:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(true);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a dialog opened right afterwards already reads the new number.
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 2).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 2).apply();
                break;
            case R.id.btnFont3:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(true);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 3).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 3).apply();
                break;
            case R.id.btnFont4:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(true);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 4).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 4).apply();
                break;
            case R.id.btnFont5:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(true);
                fontCheckBox6.setChecked(false);
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 5).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 5).apply();
                break;
            case R.id.btnFont6:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(true);
                if (threadId == -1)
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT", 6).apply();
                else
                    context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).edit().putInt("FONT" + threadId, 6).apply();
                break;
        }

        // The 250 ms wait lets the newly checked box show before the dialog closes; the
        // no-argument Handler uses the looper of the calling thread, the UI thread that delivers
        // the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 250);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title has to happen before setContentView, since a feature request after
        // content is added throws; the transparent window background leaves only the layout's own
        // drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_font);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // All six fonts are loaded on each onCreate from asset paths held in the font1 to font6
        // string resources; each previews its row, and the same objects are reused for the title
        // below.
        final Typeface font1 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font1));
        final Typeface font2 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font2));
        final Typeface font3 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font3));
        final Typeface font4 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font4));
        final Typeface font5 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font5));
        final Typeface font6 = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font6));

        // Its font is set only once the stored choice is known, in the switch at the end.
        final TextView txtDialogTittle = findViewById(R.id.txtDialogSetFontTittle);

        // Row, preview text and checkbox are bound the same way for all six rows; each row passes
        // this dialog as its click listener, so clicks land in onClick.
        final RelativeLayout btnFont1 = findViewById(R.id.btnFont1);
        btnFont1.setOnClickListener(this);
        final TextView txtFont1 = findViewById(R.id.txtFont1);
        txtFont1.setTypeface(font1);
        fontCheckBox1 = findViewById(R.id.cbxFont1);

        final RelativeLayout btnFont2 = findViewById(R.id.btnFont2);
        btnFont2.setOnClickListener(this);
        final TextView txtFont2 = findViewById(R.id.txtFont2);
        txtFont2.setTypeface(font2);
        fontCheckBox2 = findViewById(R.id.cbxFont2);

        final RelativeLayout btnFont3 = findViewById(R.id.btnFont3);
        btnFont3.setOnClickListener(this);
        final TextView txtFont3 = findViewById(R.id.txtFont3);
        txtFont3.setTypeface(font3);
        fontCheckBox3 = findViewById(R.id.cbxFont3);

        final RelativeLayout btnFont4 = findViewById(R.id.btnFont4);
        btnFont4.setOnClickListener(this);
        final TextView txtFont4 = findViewById(R.id.txtFont4);
        txtFont4.setTypeface(font4);
        fontCheckBox4 = findViewById(R.id.cbxFont4);

        final RelativeLayout btnFont5 = findViewById(R.id.btnFont5);
        btnFont5.setOnClickListener(this);
        final TextView txtFont5 = findViewById(R.id.txtFont5);
        txtFont5.setTypeface(font5);
        fontCheckBox5 = findViewById(R.id.cbxFont5);

        final RelativeLayout btnFont6 = findViewById(R.id.btnFont6);
        btnFont6.setOnClickListener(this);
        final TextView txtFont6 = findViewById(R.id.txtFont6);
        txtFont6.setTypeface(font6);
        fontCheckBox6 = findViewById(R.id.cbxFont6);

        // Ends up as the stored number, expected to be 1 to 6, that picks the starting row and the
        // title font.
        int myFont;

        // A thread without its own stored font falls back to the app-wide font.
        if (threadId == -1) {
            // App-wide mode reads "FONT" directly; when the key is absent the default 1 is used,
            // so row 1 starts checked.
            myFont = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1);
        } else {
            // -1 marks a thread with no stored value, since real choices are 1 to 6.
            myFont = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, -1);
            // Re-reading the thread key returns the stored value, so its default of 1 is never used;
            // with no "FONT3" stored and "FONT" set to 4, thread 3 shows row 4 checked.
            if (myFont == -1)
                myFont = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1);
            else
                myFont = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1);
        }

        // A number outside 1 to 6 matches no case, so no checkbox changes from its layout state
        // and the title keeps its layout font. For example, a stored 5 checks row 5 and draws the
        // title in font5.
        switch (myFont) {
            // Each case checks its own row, clears the other five, and gives the title the same
            // Typeface as that row's preview.
            case 1:
                fontCheckBox1.setChecked(true);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                txtDialogTittle.setTypeface(font1);
                break;
            case 2:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(true);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                txtDialogTittle.setTypeface(font2);
                break;
            case 3:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(true);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                txtDialogTittle.setTypeface(font3);
                break;
            case 4:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(true);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(false);
                txtDialogTittle.setTypeface(font4);
                break;
            case 5:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(true);
                fontCheckBox6.setChecked(false);
                txtDialogTittle.setTypeface(font5);
                break;
            case 6:
                fontCheckBox1.setChecked(false);
                fontCheckBox2.setChecked(false);
                fontCheckBox3.setChecked(false);
                fontCheckBox4.setChecked(false);
                fontCheckBox5.setChecked(false);
                fontCheckBox6.setChecked(true);
                txtDialogTittle.setTypeface(font6);
                break;
        }
    }
}
