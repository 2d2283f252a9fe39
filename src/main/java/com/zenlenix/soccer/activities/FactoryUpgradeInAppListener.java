/*
 * Handles a dialog button click for WeaponsProduce. It logs the mdDialogNotEnoughRP event with
 * UserInputs set to " Interested", then starts InAppProducts with "FactoryUpgrade" as the source.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class FactoryUpgradeInAppListener implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;


    FactoryUpgradeInAppListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP, params);

        Intent ii = new Intent(owner, InAppProducts.class);
        // WeaponsProduceInAppListener sends the same event but uses "WeaponsProduce" as this
        // inAppFrom value.
        ii.putExtra("inAppFrom", "FactoryUpgrade");
        owner.startActivity(ii);

    }
}
