/*
 * Dialog click handler that sets WeaponsProduce.errorMessage to an empty string. The dialog and
 * the button pressed make no difference.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsProduceClearListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceClearListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.errorMessage = "";
    }
}
