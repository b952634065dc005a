/*
 * Checks the launch path. While the app is not the default SMS app, the splash shows a prompt,
 * asks for the SMS role and moves on to the conversation list once the role is granted. When the
 * app is already default it goes straight on, or to the pro offer first when one is due.
 */
package com.elsarix.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.view.View;

import com.tgif.diamond.sms.textingapp.R;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        // Resolves the intent a launcher would use, so the tests also check that the manifest
        // routes a launch to the splash.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @After
    public void noOffer() {
        // The offer flag is set on the class itself, so it is cleared after each test to keep it
        // from carrying into the next.
        PHSplashActivity.setOfferDue(false);
    }

    @Test
    public void promptsUntilDefaultThenOpensConversations() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relativeDefaultAppHolder).getVisibility());
        // Until the app is default, the prompt shows and the progress indicator is hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.ph_splash_progress).getVisibility());

        splash.findViewById(R.id.btnDefaultSMSOK).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        // OK must start the system role request for the SMS role through RoleManager's
        // request-role action.
        assertEquals(RoleManager.ROLE_SMS, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));

        // The role is granted before the result arrives, so the check the splash makes on
        // RESULT_OK finds the app default.
        TestSupport.makeDefaultSmsApp();
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(ConversationsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void defaultAppGoesStraightOnAndDueOfferComesFirst() {
        TestSupport.makeDefaultSmsApp();
        SplashActivity splash = launch();
        assertEquals(ConversationsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With an offer due, the same launch must start StartLikeProActivity instead of the
        // conversation list.
        PHSplashActivity.setOfferDue(true);
        splash = launch();
        assertEquals(StartLikeProActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noButtonLeaves() {
        SplashActivity splash = launch();
        // Declining to become the default app must close the splash.
        splash.findViewById(R.id.btnDefaultSMSNo).performClick();
        assertTrue(splash.isFinishing());
    }
}
