// Stand-in for the premium-helper library's result type (not served anywhere reachable): a
// result is either ready with its value or of the kind b_2, which the splash ignores.
package com.zipoapps.premiumhelper.util;

public abstract class j0<T> {

    public static final class b_2<T> extends j0<T> {
    }

    public static final class Ready<T> extends j0<T> {
        public final T value;

        public Ready(T value) {
            this.value = value;
        }
    }
}
