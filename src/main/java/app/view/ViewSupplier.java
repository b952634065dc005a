package app.view;

import android.view.View;

/**
 * Builds a view on demand.
 */
public interface ViewSupplier {
    View createView();
}
