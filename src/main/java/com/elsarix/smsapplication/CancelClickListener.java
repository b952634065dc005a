/*
 * Dialog button listener that cancels whichever dialog it is attached to when clicked.
 */
package com.elsarix.smsapplication;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
