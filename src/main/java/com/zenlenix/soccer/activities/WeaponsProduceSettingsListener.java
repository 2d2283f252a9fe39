/*
 * Dialog click handler that only logs the factoryDialogUpgradeLater tracking event. It changes
 * nothing in WeaponsProduce and ignores the dialog and the button.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsProduceSettingsListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceSettingsListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.logFlurryEvent(TrackingEvents.factoryDialogUpgradeLater);
    }
}
