package app.ui;

import android.content.Context;

/**
 * Hosts the views the factories build; context is the one to build them from at the moment (it
 * changes when the host moves to another context).
 */
public class ViewHost {
    public Context context;

    public ViewHost(Context context) {
        this.context = context;
    }
}
