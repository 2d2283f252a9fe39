/*
 * Dialog click handler that logs the weaponFWInstall event first and then calls
 * Weapons.openStoreLink. The dialog and the button are ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsResetListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsResetListener(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logFlurryEvent( TrackingEvents.weaponFWInstall);
        owner.openStoreLink();
    }
}
