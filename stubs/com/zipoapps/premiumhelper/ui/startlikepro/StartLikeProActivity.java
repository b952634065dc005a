// Stand-in for the premium-helper library's offer screen (not served anywhere reachable): a plain
// screen with nothing to buy.
package com.zipoapps.premiumhelper.ui.startlikepro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.diamond.sms.textingapp.R;

public class StartLikeProActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.app_name);
        setContentView(text);
    }
}
