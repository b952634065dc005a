package divs;

import java.util.List;

/**
 * The base of a container div: its children in order, and its layout mode, either a mode name
 * ("vertical", "horizontal", "overlap") or an expression such as "@{mode}" that only an
 * ExpressionResolver turns into one (see layouts.ContainerLayouts).
 */
public class DivContainerBase extends DivElementBase {
    public final String layoutMode;
    public final List<DivElement> items;

    public DivContainerBase(String id, String layoutMode, List<DivElement> items) {
        super(id);
        this.layoutMode = layoutMode;
        this.items = items;
    }
}
