package layouts;

import java.util.Locale;

import divs.DivContainerBase;
import expressions.ExpressionResolver;

/**
 * How a container lays out its children.
 */
public final class ContainerLayouts {

    public enum Mode {
        VERTICAL,
        HORIZONTAL,
        OVERLAP
    }

    /**
     * The container's layout mode as the resolver evaluates it; one constant per mode, so modes
     * compare with ==.
     */
    public static Mode layoutMode(DivContainerBase container, ExpressionResolver resolver) {
        return Mode.valueOf(resolver.resolve(container.layoutMode).toUpperCase(Locale.ROOT));
    }
}
