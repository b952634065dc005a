/*
 * Lets the user pick either a background image or a bubble colour style for one conversation, and
 * writes the pick to shared preferences before closing. onCreate reads the extras and styles the
 * title and screen with the thread's current font and background. It then fills choicesLayout with
 * one clickable view per option. Each click handler captures its option index, stores it under a
 * key built from threadId, and finishes the activity.
 */
package com.elsarix.smsapplication;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;

import adapters.MessageAdapter;

/**
 * Picks a conversation's background (type 1: the "bg_" drawables, stored as "POSITION" plus the
 * thread id in "BG_POSITION") or its bubbles (type 2: MessageAdapter's styles, stored as "BUBBLE"
 * plus the thread id in "BUBBLE", with "CHANGED" raised). A choice is stored and the screen closes.
 */
public class BBSetActivity extends AppCompatActivity {
    /**
     * Read from the "threadID" int extra, -1 when absent. It is appended to every preference key,
     * so -1 gives keys such as "POSITION-1".
     */
    public int threadId;
    /**
     * 2 shows bubble styles; any other value, including the default 1, shows backgrounds.
     */
    public int type;
    public Typeface typeface;
    public LinearLayout choicesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bb_set);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        threadId = getIntent().getIntExtra("threadID", -1);
        type = getIntent().getIntExtra("type", 1);

        // The thread's own font and background, else the app-wide ones, as in the settings screen.
        typeface = ThreadFont.of(this, threadId);
        TextView titleText = findViewById(R.id.txtTittle);
        titleText.setTypeface(typeface);
        // Any type other than 2 gets the background title, matching the else branch below.
        titleText.setText(type == 2 ? R.string.set_bubbles : R.string.set_background);

        // The thread's own stored background comes first. -1 means none was stored, so the
        // app-wide "POSITION" value, default 0, is used instead. For thread 12 with only
        // "POSITION"=3 stored, the screen gets bg_3.
        int backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        if (backgroundPosition == -1)
            backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        ConstraintLayout backgroundLayout = findViewById(R.id.relativeBG);
        // getIdentifier returns 0 when no drawable has that name, and a resource id of 0 leaves
        // the layout with no background.
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        choicesLayout = findViewById(R.id.layoutBBChoices);
        // This is 8dp converted to pixels, and every spacing below is a multiple of it. At a
        // density of 2.0, margin is 16 px and each background row is 15*16 = 240 px tall.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        if (type == 2) {
            // Each style shows a received bubble and a sent one, in its {sent, received} colours.
            for (int i = 0; i < MessageAdapter.BUBBLE_COLORS.length; i++) {
                // Copied to a final local so the anonymous click listener keeps this iteration's
                // index.
                final int position = i;
                LinearLayout choice = new LinearLayout(this);
                choice.setOrientation(LinearLayout.HORIZONTAL);
                choice.setPadding(margin, margin, margin, margin);
                // side runs 1 then 0. The colour at BUBBLE_COLORS[i][1] is added first, on the
                // left, and the colour at [i][0] goes to its right.
                for (int side = 1; side >= 0; side--) {
                    TextView bubble = new TextView(this);
                    bubble.setText(R.string.bubble_sample);
                    bubble.setTypeface(typeface);
                    bubble.setTextColor(0xFF212121);
                    bubble.setGravity(Gravity.CENTER);
                    bubble.setPadding(margin * 2, margin, margin * 2, margin);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(2 * margin);
                    shape.setColor(MessageAdapter.BUBBLE_COLORS[i][side]);
                    bubble.setBackground(shape);
                    // Width 0 with weight 1 makes the two bubbles share the row's width equally.
                    LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    bubbleParams.setMargins(margin, 0, margin, 0);
                    choice.addView(bubble, bubbleParams);
                }
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // apply writes in the background, so finish can follow at once. The
                        // "CHANGED" flag is stored in the same edit as the pick.
                        getSharedPreferences("BUBBLE", MODE_PRIVATE).edit()
                                .putInt("BUBBLE" + threadId, position)
                                .putBoolean("CHANGED", true)
                                .apply();
                        finish();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                choicesLayout.addView(choice, params);
            }
        } else {
            // Every drawable from bg_0 up to the first missing number is a choice.
            for (int i = 0; getResources().getIdentifier("bg_" + i, "drawable", getPackageName()) != 0; i++) {
                final int position = i;
                ImageView choice = new ImageView(this);
                // The identifier is looked up again here; it is nonzero because the loop condition
                // has just checked the same name.
                choice.setImageResource(getResources().getIdentifier("bg_" + i, "drawable", getPackageName()));
                choice.setScaleType(ImageView.ScaleType.FIT_XY);
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the thread's key is written; the app-wide "POSITION" fallback read
                        // in onCreate stays as it was.
                        getSharedPreferences("BG_POSITION", MODE_PRIVATE).edit()
                                .putInt("POSITION" + threadId, position)
                                .apply();
                        finish();
                    }
                });
                // Every preview is full width and 15 margins tall, and FIT_XY stretches the image
                // to fill that box.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin * 15);
                params.setMargins(margin, margin, margin, margin);
                choicesLayout.addView(choice, params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true whenever this screen comes to the front; onUserLeaveHint sets it back to
        // false when the user leaves.
        bk0.b().c = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
    }
}
