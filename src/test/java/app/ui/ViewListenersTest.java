/*
 * Covers three small view helpers: a gesture listener that routes taps to optional actions, view
 * factories that build panels from a host's context, and a global layout listener that reports a
 * hidden target to a host. Gesture callbacks are called directly with null events. The factory and
 * layout tests use real views under Robolectric, and layoutPass forces the layout callback to
 * fire.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.widget.ListPanelView;
import app.widget.PanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewListenersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tapsGoToSingleRightAwayUnlessADoubleTapActionWaits() {
        List<String> taps = new ArrayList<>();
        TapGestureListener listener = new TapGestureListener();
        // With neither action set, every tap callback returns false, so the taps are left
        // unhandled.
        assertFalse(listener.onSingleTapUp(null) || listener.onSingleTapConfirmed(null) || listener.onDoubleTap(null));
        listener.singleTapAction = () -> { taps.add("single"); return kotlin.Unit.INSTANCE; };
        // With only a single-tap action, the tap runs at once on tap-up and the later confirmation
        // is ignored.
        assertTrue(listener.onSingleTapUp(null));
        assertFalse(listener.onSingleTapConfirmed(null));
        listener.doubleTapAction = () -> { taps.add("double"); return kotlin.Unit.INSTANCE; };
        // Once a double-tap action exists, tap-up no longer fires; the single action waits for
        // onSingleTapConfirmed so that a second tap can turn it into a double.
        assertFalse(listener.onSingleTapUp(null));
        assertTrue(listener.onSingleTapConfirmed(null));
        assertTrue(listener.onDoubleTap(null));
        assertFalse(listener.onDown(null));
        assertEquals(List.of("single", "single", "double"), taps);
    }

    @Test
    public void factoriesBuildANewPanelFromTheHostsCurrentContext() {
        ViewHost host = new ViewHost(app);
        View first = new FirstViewFactory(host).createView();
        assertTrue(first instanceof PanelView);
        assertSame(app, first.getContext());
        // Swapping the host's context afterwards shows that the factories read it each time they
        // build, not when they are made.
        host.context = new ContextThemeWrapper(app, android.R.style.Theme_Material);
        View second = new SecondViewFactory(host).createView();
        assertTrue(second instanceof ListPanelView);
        assertSame(host.context, second.getContext());
        assertSame(host.context, new FirstViewFactory(host).createView().getContext());
        // Each createView call gives a new view instance.
        assertNotSame(second, new SecondViewFactory(host).createView());
    }

    @Test
    public void theActiveHostReactsOnEachLayoutPassWhileItsTargetIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        int[] hidden = {0};
        VisibilityHost host = new VisibilityHost(target, new View(activity)) {
            @Override
            public void onTargetHidden() {
                hidden[0]++;
            }
        };
        activity.setContentView(target);
        // The listener is registered after setContentView, so the target is attached and its tree
        // observer dispatches layout events.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutVisibilityListener(host));
        target.setVisibility(View.GONE);
        // This hidden pass must not count, because the host is not yet active.
        layoutPass(target);
        host.active = true;
        target.setVisibility(View.VISIBLE);
        layoutPass(target);
        assertEquals(0, hidden[0]);
        target.setVisibility(View.INVISIBLE);
        // Two passes while invisible give two calls: the host is told on every layout pass, not
        // once per change.
        layoutPass(target);
        layoutPass(target);
        assertEquals(2, hidden[0]);
    }

    /**
     * requestLayout only schedules a traversal; idling the paused main looper runs it, which
     * dispatches the global layout callback.
     */
    private static void layoutPass(View view) {
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
