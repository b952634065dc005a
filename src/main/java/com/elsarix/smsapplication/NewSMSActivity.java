package com.elsarix.smsapplication;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;

import java.util.ArrayList;
import java.util.HashSet;

import data.ThreadIdLookup;

/**
 * Starts a message to numbers the user types, separated by commas. It opens the conversation of
 * that recipient set; a forwarded text (extra "smsBody") is stored as the thread's draft first, so
 * the conversation shows it in its input, ready to send.
 */
public class NewSMSActivity extends AppCompatActivity {
    public EditText numbersInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sms);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        int bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        ConstraintLayout backgroundLayout = findViewById(R.id.relativeBG);
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
        // No thread yet, so the app-wide font (-1 is no thread's key).
        Typeface typeface = ThreadFont.of(this, -1);
        ((TextView) findViewById(R.id.txtTittle)).setTypeface(typeface);

        numbersInput = findViewById(R.id.etxNewSMSNumbers);
        numbersInput.setTypeface(typeface);

        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.imgNewSMSNext).setOnClickListener(v -> openConversation());
    }

    @Override
    public void onResume() {
        super.onResume();
        bk0.b().c = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
    }

    private void openConversation() {
        ArrayList<String> numbers = new ArrayList<>();
        for (String number : numbersInput.getText().toString().split(",")) {
            if (number.trim().length() != 0 && !numbers.contains(number.trim())) {
                numbers.add(number.trim());
            }
        }
        if (numbers.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_a_number), Toast.LENGTH_SHORT).show();
            return;
        }
        long threadId = ThreadIdLookup.lookup(this, new HashSet<>(numbers));
        if (threadId == -1) {
            Toast.makeText(this, getString(R.string.invalid_contact_id), Toast.LENGTH_SHORT).show();
            return;
        }
        String joined = TextUtils.join(", ", numbers);

        String body = getIntent().getStringExtra("smsBody");
        if (body != null && body.length() != 0) {
            // One draft a thread: the forwarded text replaces any draft the thread had. Several
            // recipients are stored as the conversation stores them, each followed by a space.
            getContentResolver().delete(Uri.parse("content://sms/draft"), "thread_id = ?", new String[]{String.valueOf(threadId)});
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.ADDRESS, numbers.size() > 1 ? TextUtils.join(" ", numbers) + " " : numbers.get(0));
            values.put(Telephony.Sms.BODY, body);
            values.put(Telephony.Sms.DATE, String.valueOf(System.currentTimeMillis()));
            values.put(Telephony.Sms.TYPE, "3");
            values.put(Telephony.Sms.READ, 1);
            values.put(Telephony.Sms.THREAD_ID, threadId);
            getContentResolver().insert(Uri.parse("content://sms/draft"), values);
        }

        Intent intent = new Intent(this, SingleConversationActivity.class);
        intent.putExtra("threadID", threadId);
        intent.putExtra("name", joined);
        intent.putExtra("numbers", joined);
        startActivity(intent);
        finish();
    }
}
