// Stand-in for an internal of the Play services ads library (not served anywhere reachable): one
// shared instance whose flag the screens set while they are in front and clear when they leave.
package com.google.android.gms.internal.ads;

public final class bk0 {
    private static final bk0 INSTANCE = new bk0();

    public boolean c;

    public static bk0 b() {
        return INSTANCE;
    }
}
