package com.elsarix.smsapplication;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;

/**
 * Shows a message that just arrived (extras "threadID", "address", "body") in a small window over
 * whatever is on screen. Open goes to its conversation; Close only closes the window.
 */
public class PopupMessageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_message);
        final long threadId = getIntent().getLongExtra("threadID", -1);
        final String address = getIntent().getStringExtra("address");

        // Always the app-wide font, even though the message has a thread: -1 is no thread's key.
        Typeface typeface = ThreadFont.of(this, -1);
        TextView addressText = findViewById(R.id.txtPopupAddress);
        addressText.setTypeface(typeface);
        addressText.setText(address);
        TextView bodyText = findViewById(R.id.txtPopupBody);
        bodyText.setTypeface(typeface);
        bodyText.setText(getIntent().getStringExtra("body"));

        findViewById(R.id.btnPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnPopupOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PopupMessageActivity.this, SingleConversationActivity.class);
                intent.putExtra("threadID", threadId);
                intent.putExtra("name", address);
                intent.putExtra("numbers", address);
                startActivity(intent);
                finish();
            }
        });
    }
}
