package divs;

import java.util.List;

/**
 * A list of divs, each under the id its item was given.
 */
public class DivItemList {
    public final List<Item> items;

    public DivItemList(List<Item> items) {
        this.items = items;
    }

    public static final class Item {
        public final long id;
        public final DivElement div;

        public Item(long id, DivElement div) {
            this.id = id;
            this.div = div;
        }
    }
}
