/*
 * Dialog click handler that logs mdDialogNotEnoughRP with UserInputs set to " Interested". It then
 * starts InAppProducts with "WeaponsProduce" as the inAppFrom value.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsProduceInAppListener implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;

    WeaponsProduceInAppListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP, params);

        Intent intent = new Intent(owner, InAppProducts.class);
        // FactoryUpgradeInAppListener does the same but uses "FactoryUpgrade" as this value.
        intent.putExtra("inAppFrom", "WeaponsProduce");
        owner.startActivity(intent);
    }
}
