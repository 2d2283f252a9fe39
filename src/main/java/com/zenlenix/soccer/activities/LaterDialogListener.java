/*
 * Dialog click handler that only logs a Later user input under mdDialogNotEnoughHealth. It neither
 * dismisses the dialog nor finishes the Hitlist.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class LaterDialogListener implements DialogInterface.OnClickListener {

    final Hitlist hitlist;

    LaterDialogListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The map holds a single entry, and its value keeps the leading space as written.
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Later");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughHealth, stats);
    }
}
