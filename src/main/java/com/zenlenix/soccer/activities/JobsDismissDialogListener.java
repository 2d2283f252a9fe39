/*
 * Dialog click handler that dismisses the clicked dialog whatever button was pressed, and changes
 * no Jobs state.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class JobsDismissDialogListener implements
        DialogInterface.OnClickListener {

    final Jobs jobs;

    JobsDismissDialogListener(Jobs j) {
        jobs = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
