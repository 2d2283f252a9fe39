/*
 * Dialog click handler that clears the Hitlist attackInProgress flag whichever button is pressed,
 * and leaves the other flags as they are.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class ClearFlagDialogListener implements
        DialogInterface.OnClickListener {

    final Hitlist hitlist;

    ClearFlagDialogListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hitlist.attackInProgress = false;
    }
}
