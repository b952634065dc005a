package app.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain panel that holds whatever is put into it.
 */
public class PanelView extends FrameLayout {
    public PanelView(Context context) {
        super(context);
    }
}
