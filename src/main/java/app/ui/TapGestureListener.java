/*
 * Maps GestureDetector callbacks onto two optional actions, returning true only when an action
 * actually ran.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Either action may be null or replaced at any time; each callback reads the current field
     * when the gesture arrives.
     */
    public Function0<Unit> doubleTapAction;
    public Function0<Unit> singleTapAction;

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // With both actions set, a lone tap runs only singleTapAction, from onSingleTapConfirmed,
        // and a quick second tap runs only doubleTapAction.
        Function0<Unit> action = this.doubleTapAction;
        if (action == null) {
            return false;
        }
        action.invoke();
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Never claims the down event, whatever actions are set.
        return false;
    }

    // With a double-tap action set, a single tap is only reported once it is confirmed.
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Function0<Unit> action = this.singleTapAction;
        if (this.doubleTapAction == null || action == null) {
            return false;
        }
        action.invoke();
        return true;
    }

    // Without a double-tap action, a single tap is reported right away.
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (this.doubleTapAction != null) {
            return false;
        }
        Function0<Unit> action = this.singleTapAction;
        if (action == null) {
            return false;
        }
        action.invoke();
        return true;
    }
}
