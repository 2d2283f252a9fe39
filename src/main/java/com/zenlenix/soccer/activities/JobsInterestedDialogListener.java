/*
 * Dialog click handler that logs an Interested user input under mdDialogNotEnoughEnergy, sets
 * categoryId to 1 and navTarget to 2, then calls syncStats.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class JobsInterestedDialogListener implements DialogInterface.OnClickListener {
    final Jobs jobs;

    JobsInterestedDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("UserInputs", " Interested");
        AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughEnergy, stats);
        // Both fields are assigned before syncStats runs, so any use of them during that call sees
        // 1 and 2.
        jobs.categoryId = 1;
        jobs.navTarget = 2;
        jobs.syncStats();
    }
}
