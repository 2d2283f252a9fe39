package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class JobsClearFlagDialogListener implements
        DialogInterface.OnClickListener {
    final Jobs jobs;

    JobsClearFlagDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the jobRunning flag on any button of this dialog.
        jobs.jobRunning = false;
    }
}
