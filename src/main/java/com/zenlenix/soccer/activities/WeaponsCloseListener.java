/*
 * Dialog click handler that finishes the Weapons activity whichever button is pressed, since which
 * is ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsCloseListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsCloseListener(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
