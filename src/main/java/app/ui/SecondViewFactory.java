/*
 * Returns a fresh ListPanelView on every createView call, created with the context held by the
 * given ViewHost.
 */
package app.ui;

import android.view.View;

import app.view.ViewSupplier;
import app.widget.ListPanelView;

public final class SecondViewFactory implements ViewSupplier {
    public final ViewHost viewHost;

    public SecondViewFactory(ViewHost viewHost) {
        this.viewHost = viewHost;
    }

    @Override
    public final View createView() {
        return new ListPanelView(viewHost.context);
    }
}
