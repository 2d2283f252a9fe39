/*
 * Dialog click handler that clears UpgradeSP's gang cache first and then finishes the activity.
 * The dialog and the button are ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class UpgradeSpExitListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpExitListener(UpgradeSP owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearGangCache();
        owner.finish();
    }
}
