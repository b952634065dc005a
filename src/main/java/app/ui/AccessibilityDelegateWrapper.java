package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import q0.h_2;
import q0.i_2;

/**
 * Each override calls the optional delegate when one is set and the superclass only when it is
 * null, never both.
 */
public final class AccessibilityDelegateWrapper extends p0.a_2 {
    public final p0.a_2 delegate;

    /**
     * Runs after the delegate or superclass in d, so its changes to info win.
     */
    public final Function2<View, h_2, Unit> nodeInfoInitializer;

    public AccessibilityDelegateWrapper(p0.a_2 delegate, Function2<View, h_2, Unit> nodeInfoInitializer) {
        this.delegate = delegate;
        this.nodeInfoInitializer = nodeInfoInitializer;
    }

    @Override
    public final boolean a(View view, AccessibilityEvent accessibilityEvent) {
        p0.a_2 delegate = this.delegate;
        // The delegate's result is returned as it is, false included; the superclass is asked only
        // when there is no delegate.
        Boolean result = delegate != null ? Boolean.valueOf(delegate.a(view, accessibilityEvent)) : null;
        return result == null ? super.a(view, accessibilityEvent) : result.booleanValue();
    }

    @Override
    public final i_2 b(View view) {
        p0.a_2 delegate = this.delegate;
        // Unlike the boolean overrides, a null result from the delegate also falls back to the
        // superclass.
        i_2 provider = delegate != null ? delegate.b(view) : null;
        return provider == null ? super.b(view) : provider;
    }

    @Override
    public final void c(View view, AccessibilityEvent accessibilityEvent) {
        // handled is non-null exactly when the delegate ran.
        Unit handled;
        p0.a_2 delegate = this.delegate;
        if (delegate != null) {
            delegate.c(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.c(view, accessibilityEvent);
        }
    }

    @Override
    public final void d(View view, h_2 info) {
        Unit handled;
        p0.a_2 delegate = this.delegate;
        if (delegate != null) {
            delegate.d(view, info);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.d(view, info);
        }
        // Runs on every call, whether the delegate or the superclass filled info.
        this.nodeInfoInitializer.invoke(view, info);
    }

    @Override
    public final void e(View view, AccessibilityEvent accessibilityEvent) {
        Unit handled;
        p0.a_2 delegate = this.delegate;
        if (delegate != null) {
            delegate.e(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.e(view, accessibilityEvent);
        }
    }

    @Override
    public final boolean f(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        p0.a_2 delegate = this.delegate;
        Boolean result = delegate != null ? Boolean.valueOf(delegate.f(viewGroup, view, accessibilityEvent)) : null;
        return result == null ? super.f(viewGroup, view, accessibilityEvent) : result.booleanValue();
    }

    @Override
    public final boolean g(View view, int i, Bundle bundle) {
        p0.a_2 delegate = this.delegate;
        Boolean result = delegate != null ? Boolean.valueOf(delegate.g(view, i, bundle)) : null;
        return result == null ? super.g(view, i, bundle) : result.booleanValue();
    }

    @Override
    public final void h(View view, int i) {
        Unit handled;
        p0.a_2 delegate = this.delegate;
        if (delegate != null) {
            delegate.h(view, i);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.h(view, i);
        }
    }

    @Override
    public final void i(View view, AccessibilityEvent accessibilityEvent) {
        Unit handled;
        p0.a_2 delegate = this.delegate;
        if (delegate != null) {
            delegate.i(view, accessibilityEvent);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            super.i(view, accessibilityEvent);
        }
    }
}
