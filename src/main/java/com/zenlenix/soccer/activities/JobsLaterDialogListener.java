/*
 * Dialog click handler that logs a Later user input under mdDialogNotEnoughEnergy and then
 * dismisses the dialog, changing no Jobs state.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class JobsLaterDialogListener implements DialogInterface.OnClickListener {

    final Jobs jobs;

    JobsLaterDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Later");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughEnergy, stats);
        // The dismiss comes after the log call, so the event is recorded even though the dialog
        // closes.
        dialog.dismiss();
    }
}
