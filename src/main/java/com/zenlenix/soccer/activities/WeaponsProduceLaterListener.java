/*
 * Dialog click handler that only logs the mdDialogNotEnoughRP event. It starts nothing and changes
 * no state in WeaponsProduce.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import java.util.HashMap;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsProduceLaterListener implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;

    WeaponsProduceLaterListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The value keeps its leading space, like the " Interested" value sent by the in-app
        // listeners for the same event.
        params.put("UserInputs", " Later");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP, params);
    }
}
