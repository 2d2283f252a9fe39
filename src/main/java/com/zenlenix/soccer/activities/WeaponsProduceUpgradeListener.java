/*
 * Dialog click handler that logs the factoryDialogUpgradeOk event and then calls
 * WeaponsProduce.confirmBuyRespectPoints.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsProduceUpgradeListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceUpgradeListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is logged first, so it is recorded even if the confirmation step throws.
        AppUtils.logFlurryEvent(TrackingEvents.factoryDialogUpgradeOk);
        owner.confirmBuyRespectPoints();
    }
}
