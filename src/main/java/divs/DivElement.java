/*
 * A closed set of div kinds, each a final subclass holding one final base set in its constructor
 * and returned by value(). Container and Grid wrap bases with child lists, and Custom wraps a base
 * with a custom type; the other thirteen kinds wrap a plain DivElementBase, so for them the
 * subclass itself is the only thing besides the id that tells them apart. Code that walks a tree
 * looks at the runtime kind to reach children or the extra fields, and the class stays abstract
 * rather than final-sealed, so other subclasses can be made.
 */
package divs;

/**
 * One div of a tree, of one of the kinds below; value() gives the base its kind wraps. Only
 * Container and Grid hold children (their value's items).
 */
public abstract class DivElement {
    /**
     * Each kind returns the very base given to its constructor; the base is not copied, so its
     * items list is the list the caller passed in.
     */
    public abstract DivElementBase value();

    /**
     * Wraps a container base: its items are the children, and layoutMode may be a literal mode or
     * an "@{name}" expression.
     */
    public static final class Container extends DivElement {
        public final DivContainerBase value;

        public Container(DivContainerBase value) {
            this.value = value;
        }

        /**
         * Returns the narrower DivContainerBase, so callers holding a Container reach items and
         * layoutMode without a cast.
         */
        @Override
        public DivContainerBase value() {
            return value;
        }
    }

    /**
     * A grid has children too, but no layout mode.
     */
    public static final class Grid extends DivElement {
        public final DivGridBase value;

        public Grid(DivGridBase value) {
            this.value = value;
        }

        @Override
        public DivGridBase value() {
            return value;
        }
    }

    /**
     * An Image and a GifImage with the same id have identical bases; only the subclass tells them
     * apart.
     */
    public static final class Image extends DivElement {
        public final DivElementBase value;

        public Image(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class GifImage extends DivElement {
        public final DivElementBase value;

        public GifImage(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    /**
     * Text, like the kinds below other than Custom, carries only an id.
     */
    public static final class Text extends DivElement {
        public final DivElementBase value;

        public Text(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Separator extends DivElement {
        public final DivElementBase value;

        public Separator(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    /**
     * Gallery, Pager and Tabs wrap a plain base, so no children are reachable through them even if
     * a screen shows several items.
     */
    public static final class Gallery extends DivElement {
        public final DivElementBase value;

        public Gallery(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Pager extends DivElement {
        public final DivElementBase value;

        public Pager(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Tabs extends DivElement {
        public final DivElementBase value;

        public Tabs(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class State extends DivElement {
        public final DivElementBase value;

        public State(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    /**
     * The only kind besides Container and Grid whose base adds a field: customType.
     */
    public static final class Custom extends DivElement {
        public final DivCustomBase value;

        public Custom(DivCustomBase value) {
            this.value = value;
        }

        /**
         * The covariant return gives direct access to customType.
         */
        @Override
        public DivCustomBase value() {
            return value;
        }
    }

    public static final class Input extends DivElement {
        public final DivElementBase value;

        public Input(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Select extends DivElement {
        public final DivElementBase value;

        public Select(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Indicator extends DivElement {
        public final DivElementBase value;

        public Indicator(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    public static final class Slider extends DivElement {
        public final DivElementBase value;

        public Slider(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }

    /**
     * Video is the last kind; a new kind added here also needs handling wherever code picks a
     * branch by kind.
     */
    public static final class Video extends DivElement {
        public final DivElementBase value;

        public Video(DivElementBase value) {
            this.value = value;
        }

        @Override
        public DivElementBase value() {
            return value;
        }
    }
}
