package app.ui;

import android.view.View;

/**
 * Shows shownView for targetView while active; when the target is hidden, the shown view is hidden
 * too.
 */
public class VisibilityHost {
    public boolean active;
    public final View targetView;
    public final View shownView;

    public VisibilityHost(View targetView, View shownView) {
        this.targetView = targetView;
        this.shownView = shownView;
    }

    /**
     * Hides the shown view; calling it again when it is already hidden changes nothing.
     */
    public void onTargetHidden() {
        shownView.setVisibility(View.GONE);
    }
}
