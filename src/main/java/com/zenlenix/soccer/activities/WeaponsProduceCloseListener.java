/*
 * Dialog click handler that finishes the WeaponsProduce activity. The dialog and the button are
 * ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsProduceCloseListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceCloseListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
