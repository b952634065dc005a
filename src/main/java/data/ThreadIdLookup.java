package data;

import android.content.Context;
import android.provider.Telephony;
import android.util.Log;

import java.util.Set;

/**
 * Finds the thread of a set of recipients, creating it when new.
 */
public final class ThreadIdLookup {

    private ThreadIdLookup() {
    }

    /** The thread id of that recipient set, or -1 when the provider gives none. */
    public static long lookup(Context context, Set<String> recipients) {
        try {
            return Telephony.Threads.getOrCreateThreadId(context, recipients);
        } catch (Exception e) {
            Log.e("THREAD ID", "CAN'T GET THREAD ID: " + e.getMessage());
            return -1;
        }
    }
}
