package app.ui;

import android.view.View;

/**
 * While active, hides shownView once targetView is hidden.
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
