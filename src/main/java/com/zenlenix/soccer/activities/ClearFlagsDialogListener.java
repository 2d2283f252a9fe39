/*
 * Dialog click handler that clears both attackInProgress and serverUnreachable on the Hitlist for
 * any button, since which is never checked.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class ClearFlagsDialogListener implements
        DialogInterface.OnClickListener {

    final Hitlist hitlist;

    ClearFlagsDialogListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hitlist.attackInProgress = false;
        hitlist.serverUnreachable = false;
    }
}
