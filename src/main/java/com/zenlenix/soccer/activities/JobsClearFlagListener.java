package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class JobsClearFlagListener implements
        DialogInterface.OnClickListener {
    final Jobs jobs;

    JobsClearFlagListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same effect as JobsClearFlagDialogListener: clears jobRunning on any button.
        jobs.jobRunning = false;
    }
}
