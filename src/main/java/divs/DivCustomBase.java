package divs;

/**
 * The base of a custom div: customType names the view the app builds for it.
 */
public class DivCustomBase extends DivElementBase {
    public final String customType;

    public DivCustomBase(String id, String customType) {
        super(id);
        this.customType = customType;
    }
}
