package divs;

/**
 * What every div carries whatever its kind: its id, null when the div has none.
 */
public class DivElementBase {
    private final String id;

    public DivElementBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
