package divs;

import java.util.List;

/**
 * The base of a grid div: its children in order.
 */
public class DivGridBase extends DivElementBase {
    public final List<DivElement> items;

    public DivGridBase(String id, List<DivElement> items) {
        super(id);
        this.items = items;
    }
}
