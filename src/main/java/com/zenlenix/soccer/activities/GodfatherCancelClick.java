package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class GodfatherCancelClick implements DialogInterface.OnClickListener {
    final Godfather owner;

   GodfatherCancelClick(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Any exception from cancel, including a null refreshTimer, is ignored so the screen
            // still finishes.
            this.owner.refreshTimer.cancel();
        } catch (Exception e) {
        }
        this.owner.refreshTimer = null;
        this.owner.wasStopped = true;
        this.owner.finish();
    }
}
