/*
 * Dialog button listener for the not-enough-stamina prompt. It logs the choice as Later and closes
 * the fight screen without opening another one.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class SaveLaterAsClick implements DialogInterface.OnClickListener {
    final FightActions owner;

   SaveLaterAsClick(FightActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        HashMap<String, String> params = new HashMap<>();
        // The leading space is part of the logged value.
        params.put("UserInputs", " Later");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughStamina, params);
        this.owner.finish();
    }
}
