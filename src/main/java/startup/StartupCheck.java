package startup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks at start-up that what a screen needs is granted. Check 0 is the messaging screens' set:
 * the SMS and contacts permissions a conversation needs to read and send.
 */
public final class StartupCheck {
    private static final String[][] REQUIRED_PERMISSIONS = {
            {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS}
    };

    private StartupCheck() {
    }

    /** Throws, naming the first missing permission, when the permissions of that check are not all granted. */
    public static void check(int check, Context context) throws StartupCheckException {
        for (String permission : REQUIRED_PERMISSIONS[check]) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                throw new StartupCheckException("Permission not granted: " + permission);
            }
        }
    }
}
