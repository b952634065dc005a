package app.ui;

import android.view.View;

import app.view.ViewSupplier;
import app.widget.ListPanelView;

/**
 * Each call builds a new ListPanelView from the host's context at that moment.
 */
public final class SecondViewFactory implements ViewSupplier {
    public final ViewHost outer;

    public SecondViewFactory(ViewHost viewHost) {
        this.outer = viewHost;
    }

    @Override
    public final View createView() {
        ViewHost viewHost = this.outer;
        return new ListPanelView(viewHost.context);
    }
}
