package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A panel that stacks its children one under another, as a list.
 */
public class ListPanelView extends LinearLayout {
    public ListPanelView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }
}
