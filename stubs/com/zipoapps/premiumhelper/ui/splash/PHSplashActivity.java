// Stand-in for the premium-helper library's splash screen (not served anywhere reachable). It shows
// the splash layout and, once started, hands the subclass a ready result. It has no premium offer
// and no purchases, so p() answers false unless a test's own call sets it.
package com.zipoapps.premiumhelper.ui.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.diamond.sms.textingapp.R;
import com.zipoapps.premiumhelper.util.j0;

import payload.SplashPayload;

public abstract class PHSplashActivity extends AppCompatActivity {

    private static boolean offerDue = false;

    /** For tests only: whether the premium offer is due. */
    public static void setOfferDue(boolean due) {
        offerDue = due;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        m(new j0.Ready<>(new SplashPayload()));
    }

    public abstract void m(j0<SplashPayload> result);

    public boolean p() {
        return offerDue;
    }
}
