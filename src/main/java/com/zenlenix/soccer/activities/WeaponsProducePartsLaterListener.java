/*
 * Listener for a dialog's Later button. Each click logs the mdDialogNotEnoughRP event with
 * UserInputs set to " Later" and touches nothing else.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import java.util.HashMap;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class WeaponsProducePartsLaterListener implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;
    WeaponsProducePartsLaterListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override

    public void onClick(DialogInterface dialog, int whichButton) {
        HashMap < String, String > params = new HashMap < String, String > ();
        // The leading space is part of the logged value, so it is sent as " Later", not "Later".
        params.put("UserInputs", " Later");
        // Same event and Later value as WeaponsProduceLaterListener; the click only logs and
        // changes no state.
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP, params);

    }
}
