/*
 * Dialog click handler that sets categoryId to 1 and navTarget to 2, then calls syncStats, without
 * logging any event.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class JobsResetDialogListener implements DialogInterface.OnClickListener {

    final Jobs jobs;

    JobsResetDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        jobs.categoryId = 1;
        jobs.navTarget = 2;
        jobs.syncStats();
    }
}
