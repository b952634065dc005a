package com.elsarix.smsapplication.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The font chosen for a thread: "FONT" plus the thread id in the "FONT_APP" preferences, or the
 * app-wide "FONT" (default 1) when the thread has none stored (-1). The number N picks the string
 * resource "fontN", which holds the font's asset path.
 */
public final class ThreadFont {
    private ThreadFont() {
    }

    /**
     * Loads the thread's font. A thread id of -1 reads the key "FONT-1", which FontPickerDialog
     * never writes, so it gives the app-wide font. An unknown resource name gives id 0 and
     * getString(0) throws; a missing asset makes createFromAsset throw.
     */
    public static Typeface of(Context context, long threadId) {
        SharedPreferences prefs = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
        int font = prefs.getInt("FONT" + threadId, -1);
        if (font == -1) {
            font = prefs.getInt("FONT", 1);
        }
        int resId = context.getResources().getIdentifier("font" + font, "string", context.getPackageName());
        return Typeface.createFromAsset(context.getAssets(), context.getString(resId));
    }
}
