/*
 * Dialog click handler that logs a Later user input under mdDialogNotEnoughStamina and then
 * finishes the Hitlist activity, whichever button was pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class LaterDialogAltListener implements DialogInterface.OnClickListener {
    final Hitlist hitlist;

    LaterDialogAltListener(Hitlist hitlist) {
        this.hitlist = hitlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Later");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughStamina, stats);
        // Finishing comes after the log call, so the event is logged even though the screen
        // closes.
        hitlist.finish();
    }
}
