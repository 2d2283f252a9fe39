/*
 * Dialog button listener for the not-enough-stamina prompt. It logs the choice as Interested under
 * mdDialogNotEnoughStamina, then opens GodfatherNew and finishes the fight screen.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class SaveInterestedAsClick implements DialogInterface.OnClickListener {
    final FightActions owner;

   SaveInterestedAsClick(FightActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        HashMap<String, String> params = new HashMap<>();
        // The leading space is part of the logged value.
        params.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughStamina, params);
        this.owner.startActivity(new Intent(this.owner, GodfatherNew.class));
        // Finishing right after startActivity removes the fight screen, so going back from
        // GodfatherNew does not return to it.
        this.owner.finish();
    }
}
