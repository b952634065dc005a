/*
 * Checks how AccessibilityDelegateWrapper splits accessibility calls between an optional delegate
 * and an initializer. Each test installs the wrapper on one view through wrapped, drives the
 * view's accessibility entry points, and reads the shared calls list to see which callbacks ran
 * and in what order. The initializer runs after node info is built, with or without a delegate,
 * and the description it sets wins over the delegate's.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityDelegateWrapperTest {
    /**
     * Records each callback by name in the order it fires; JUnit makes a fresh test instance per
     * test, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View view = new View(activity);

    private View wrapped(AccessibilityDelegateCompat delegate) {
        activity.setContentView(view);
        view.setOnClickListener(v -> calls.add("click"));
        // The initializer is a Kotlin function type returning Unit, so the Java lambda has to
        // return the Unit singleton.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateWrapper(delegate, (v, info) -> {
            calls.add("init");
            info.setContentDescription("initialized");
            return kotlin.Unit.INSTANCE;
        }));
        return view;
    }

    @Test
    public void aDelegateTakesEachCallInsteadOfTheDefault() {
        View view = wrapped(new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                calls.add("action");
                return false;
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                calls.add("info");
                info.setContentDescription("delegate");
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                calls.add("send");
            }
        });
        // The delegate returns false and never calls through to the default, so the click listener
        // does not run and no "click" is recorded.
        assertFalse(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        AccessibilityNodeInfo info = view.createAccessibilityNodeInfo();
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        // Building the node info gives "info" then "init", showing that the initializer runs after
        // the delegate.
        assertEquals(List.of("action", "info", "init", "send"), calls);
        assertEquals("initialized", info.getContentDescription().toString());
        // The delegate skipped the default node setup, so the clickable flag the view would
        // normally set is absent.
        assertFalse(info.isClickable());
    }

    @Test
    public void withoutADelegateTheDefaultRunsAndTheInitializerStillDoes() {
        View view = wrapped(null);
        // With a null delegate the default action handling fires the click listener and reports
        // success.
        assertTrue(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        AccessibilityNodeInfo info = view.createAccessibilityNodeInfo();
        assertEquals(List.of("click", "init"), calls);
        assertTrue(info.isClickable());
        assertEquals("initialized", info.getContentDescription().toString());
    }
}
