package app.ui;

import android.view.ViewTreeObserver;

/**
 * Calls onTargetHidden on every layout pass while the host is active and its target view is not
 * visible.
 */
public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VisibilityHost outer;

    public LayoutVisibilityListener(VisibilityHost visibilityHost) {
        this.outer = visibilityHost;
    }

    @Override
    public final void onGlobalLayout() {
        VisibilityHost visibilityHost = this.outer;
        if (visibilityHost.active) {
            // 0 is View.VISIBLE; INVISIBLE and GONE both count as hidden, and the call repeats on
            // every later pass.
            if (visibilityHost.targetView.getVisibility() == 0) {
                return;
            }
            visibilityHost.onTargetHidden();
        }
    }
}
