/*
 * Dialog click handler that sets WeaponsProduce.errorMessage to an empty string, whichever button
 * is pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsProduceResetListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceResetListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.errorMessage = "";
    }
}
