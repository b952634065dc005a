/*
 * Supplies a brand-new PanelView built from the host's context on each createView call; nothing is
 * cached or reused.
 */
package app.ui;

import android.view.View;

import app.view.ViewSupplier;
import app.widget.PanelView;

public final class FirstViewFactory implements ViewSupplier {
    public final ViewHost viewHost;

    public FirstViewFactory(ViewHost viewHost) {
        this.viewHost = viewHost;
    }

    @Override
    public final View createView() {
        return new PanelView(viewHost.context);
    }
}
