/*
 * Splash screen that, once the base splash hands over a result, moves on only if this app is the
 * default SMS app and otherwise shows a prompt asking to become it. The prompt's OK button asks
 * the system for default-SMS status, and the result callback rechecks before moving on.
 */
package com.elsarix.smsapplication;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.RelativeLayout;

import com.tgif.diamond.sms.textingapp.R;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;
import com.zipoapps.premiumhelper.util.j0;

import payload.SplashPayload;

public class SplashActivity extends PHSplashActivity {

    public View progressView;
    public RelativeLayout defaultAppHolder;

    @Override
    public void m(j0<SplashPayload> dispatch) {
        // A j0.b_2 dispatch leaves the progress view up and does nothing more; any other value
        // hides it and routes the user.
        if (dispatch instanceof j0.b_2) {
            return;
        }

        progressView.setVisibility(View.GONE);

        // any failure while checking or leaving the splash screen is swallowed
        try {
            boolean isDefaultApp = false;
            try {
                // getDefaultSmsPackage returns null when no default app is set; the
                // NullPointerException from equals is caught and leaves isDefaultApp false.
                isDefaultApp = Telephony.Sms.getDefaultSmsPackage(this).equals(getPackageName());
            } catch (Exception ignored) {
            }
            if (isDefaultApp) {
                // When p() returns true, StartLikeProActivity opens, otherwise
                // ConversationsActivity; finish keeps the splash off the back stack.
                startActivity(p() ? new Intent(this, StartLikeProActivity.class) : new Intent(this, ConversationsActivity.class));
                finish();
                return;
            }
        } catch (Throwable ignored) {
            return;
        }
        // Reached only when the app is not default; the check is repeated and the prompt holder
        // shown while it still is not.
        try {
            boolean isDefaultApp = false;
            try {
                isDefaultApp = Telephony.Sms.getDefaultSmsPackage(this).equals(getPackageName());
            } catch (Exception ignored) {
            }
            defaultAppHolder.setVisibility(!isDefaultApp ? View.VISIBLE : View.GONE);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Runs for any request code and result code, including a refused request; only the recheck
        // decides, so a refusal leaves the prompt showing.
        boolean isDefaultApp = false;
        try {
            isDefaultApp = Telephony.Sms.getDefaultSmsPackage(this).equals(getPackageName());
        } catch (Exception ignored) {
        }
        if (isDefaultApp) {
            startActivity(p() ? new Intent(this, StartLikeProActivity.class) : new Intent(this, ConversationsActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressView = findViewById(R.id.ph_splash_progress);
        defaultAppHolder = findViewById(R.id.relativeDefaultAppHolder);

        progressView.setAlpha(1.0f);
        progressView.setVisibility(View.VISIBLE);

        findViewById(R.id.btnDefaultSMSNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No leaves the same way as the back action.
                onBackPressed();
            }
        });
        findViewById(R.id.btnDefaultSMSOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // From Android 10 (above P) default-SMS status is granted through the SMS role;
                // older versions use the change-default intent naming this package.
                // onActivityResult does not check 123456.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    RoleManager roleManager = getSystemService(RoleManager.class);
                    intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                } else {
                    intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                }
                startActivityForResult(intent, 123456);
            }
        });
    }
}
