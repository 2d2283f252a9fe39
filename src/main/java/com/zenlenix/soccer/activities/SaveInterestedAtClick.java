/*
 * Dialog button listener for the not-enough-health prompt. It logs Interested under
 * mdDialogNotEnoughHealth, then opens GodfatherNew and finishes the fight screen.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class SaveInterestedAtClick implements DialogInterface.OnClickListener {
    final FightActions owner;

   SaveInterestedAtClick(FightActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        HashMap<String, String> params = new HashMap<>();
        // The logged value keeps its leading space.
        params.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughHealth, params);
        this.owner.startActivity(new Intent(this.owner, GodfatherNew.class));
        // Finishing after startActivity means going back from GodfatherNew skips the fight screen.
        this.owner.finish();
    }
}
