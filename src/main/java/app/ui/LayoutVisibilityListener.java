package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls onTargetHidden on every layout pass while the host is active and its target view is not
 * visible.
 */
public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VisibilityHost visibilityHost;

    public LayoutVisibilityListener(VisibilityHost visibilityHost) {
        this.visibilityHost = visibilityHost;
    }

    @Override
    public final void onGlobalLayout() {
        if (visibilityHost.active) {
            // INVISIBLE and GONE both count as hidden, and the call repeats on every later pass.
            if (visibilityHost.targetView.getVisibility() == View.VISIBLE) {
                return;
            }
            visibilityHost.onTargetHidden();
        }
    }
}
