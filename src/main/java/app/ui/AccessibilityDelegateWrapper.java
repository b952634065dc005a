/*
 * Wraps an optional AccessibilityDelegateCompat so that each overridden callback is answered
 * either by the wrapped delegate, when present, or by the base AccessibilityDelegateCompat
 * behaviour, when it is null, but never by both. Node-info initialization is the one place that
 * adds work, calling a supplied function on the info after it has been filled. Boolean answers
 * from the delegate, including false, are passed back unchanged.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccessibilityDelegateWrapper extends AccessibilityDelegateCompat {
    /**
     * May be null. Each method copies it into a local once and branches on that local, so one call
     * never mixes delegate and superclass handling.
     */
    public final AccessibilityDelegateCompat delegate;

    /**
     * Runs after the delegate or superclass in onInitializeAccessibilityNodeInfo, so its changes
     * to info win.
     */
    public final Function2<View, AccessibilityNodeInfoCompat, Unit> nodeInfoInitializer;

    public AccessibilityDelegateWrapper(AccessibilityDelegateCompat delegate, Function2<View, AccessibilityNodeInfoCompat, Unit> nodeInfoInitializer) {
        this.delegate = delegate;
        this.nodeInfoInitializer = nodeInfoInitializer;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat delegate = this.delegate;
        // The boxed Boolean is null only when there is no delegate, so a delegate returning false
        // yields false and does not fall through to super. onRequestSendAccessibilityEvent and
        // performAccessibilityAction use the same pattern.
        Boolean result = delegate != null ? Boolean.valueOf(delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent)) : null;
        return result == null ? super.dispatchPopulateAccessibilityEvent(view, accessibilityEvent) : result.booleanValue();
    }

    @Override
    public final AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View view) {
        AccessibilityDelegateCompat delegate = this.delegate;
        // Unlike the boolean methods, this falls back on the result itself: a delegate that
        // returns no provider also gets the superclass answer.
        AccessibilityNodeProviderCompat provider = delegate != null ? delegate.getAccessibilityNodeProvider(view) : null;
        return provider == null ? super.getAccessibilityNodeProvider(view) : provider;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // handled is only a marker: it becomes Unit.INSTANCE after the delegate call, so super
        // runs exactly when there is no delegate. The other void methods repeat this pattern.
        Unit handled;
        AccessibilityDelegateCompat delegate = this.delegate;
        if (delegate != null) {
            delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        Unit handled;
        AccessibilityDelegateCompat delegate = this.delegate;
        if (delegate != null) {
            delegate.onInitializeAccessibilityNodeInfo(view, info);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.onInitializeAccessibilityNodeInfo(view, info);
        }
        // Called with no null check on every pass, whichever branch filled info, so
        // nodeInfoInitializer must be non-null.
        this.nodeInfoInitializer.invoke(view, info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        Unit handled;
        AccessibilityDelegateCompat delegate = this.delegate;
        if (delegate != null) {
            delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        AccessibilityDelegateCompat delegate = this.delegate;
        Boolean result = delegate != null ? Boolean.valueOf(delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent)) : null;
        // If the delegate returns false the event is not sent on, and the superclass is not
        // consulted.
        return result == null ? super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent) : result.booleanValue();
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle args) {
        AccessibilityDelegateCompat delegate = this.delegate;
        Boolean result = delegate != null ? Boolean.valueOf(delegate.performAccessibilityAction(view, action, args)) : null;
        // When a delegate is present, the action id and args go to it unchanged and its result
        // alone reports whether the action was performed.
        return result == null ? super.performAccessibilityAction(view, action, args) : result.booleanValue();
    }

    @Override
    public final void sendAccessibilityEvent(View view, int eventType) {
        Unit handled;
        AccessibilityDelegateCompat delegate = this.delegate;
        if (delegate != null) {
            delegate.sendAccessibilityEvent(view, eventType);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.sendAccessibilityEvent(view, eventType);
        }
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        Unit handled;
        AccessibilityDelegateCompat delegate = this.delegate;
        if (delegate != null) {
            delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.sendAccessibilityEventUnchecked(view, accessibilityEvent);
        }
    }
}
