/*
 * Runs the launch as a JUnit test, because Robolectric sets up its Android environment only inside
 * its own runner. main drives that run and turns the outcome into an exit code. The Launch test
 * registers the SMS provider, starts the activity named by the manifest's launcher intent, then
 * walks its view tree depth-first.
 */
package com.elsarix.smsapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as the launcher does, under Robolectric standing in for Android, and
 * prints what the screen shows. Run it with the README's start command; the test run leaves it out.
 */
public final class Start {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation on Launch, so the test body runs with the
        // Android classes available.
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 0 on success, or with 1 once each failure's stack trace has gone to standard
        // error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Launch {
        @Test
        public void launch() {
            // Only the provider is registered and the app is not made the default SMS app, so the
            // launch runs as for an app that is not yet default.
            TestSupport.registerTelephony();
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            Activity activity = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> launcherClass(Intent launcher) {
            try {
                // The class comes from the launcher component's name, so the start follows
                // whatever activity the manifest declares.
                return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // A hidden view skips its whole subtree, since isShown is also false for a view under
            // an invisible ancestor.
            if (!view.isShown()) {
                return;
            }
            // Views without an id are not printed, but their children still are.
            if (view.getId() != View.NO_ID) {
                // TextView subclasses such as buttons also get their text printed in quotes.
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + " "
                        + view.getClass().getSimpleName() + text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
