/*
 * Dialog click handler that logs an Interested user input under mdDialogNotEnoughHealth, then
 * starts GodfatherNew and finishes the Hitlist; which is ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class InterestedDialogListener implements DialogInterface.OnClickListener {

    final Hitlist hitlist;

    InterestedDialogListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughHealth, stats);

        // Finishing right after starting GodfatherNew takes the Hitlist off the back stack, so
        // Back will not return to it.
        hitlist.startActivity(new Intent(hitlist,
                GodfatherNew.class));
        hitlist.finish();
    }
}
