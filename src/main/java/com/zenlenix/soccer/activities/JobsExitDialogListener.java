/*
 * Dialog click handler that finishes the Jobs activity for any button, since which is not checked.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class JobsExitDialogListener implements
        DialogInterface.OnClickListener {

    final Jobs jobs;

    JobsExitDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        jobs.finish();
    }
}
