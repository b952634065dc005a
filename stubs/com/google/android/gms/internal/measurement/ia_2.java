// Stand-in for an internal flag supplier of Play services measurement (not served anywhere
// reachable). There is no flag service here, so the flag reads its default: off.
package com.google.android.gms.internal.measurement;

public final class ia_2 {
    public static final ia_2 d = new ia_2();

    private final Flags flags = new Flags();

    public Flags zza() {
        return flags;
    }

    public static final class Flags {
        public boolean c0() {
            return false;
        }
    }
}
