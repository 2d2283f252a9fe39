/*
 * Dialog click handler that logs an Interested user input under mdDialogNotEnoughStamina, then
 * starts GodfatherNew and finishes the Hitlist, whichever button was pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class InterestedDialogAltListener implements
        DialogInterface.OnClickListener {

    final Hitlist hitlist;

    InterestedDialogAltListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughStamina, stats);

        // Calling finish right after startActivity takes the Hitlist off the back stack, so Back
        // from GodfatherNew does not return to it.
        hitlist.startActivity(new Intent(hitlist,
                GodfatherNew.class));
        hitlist.finish();
    }
}
