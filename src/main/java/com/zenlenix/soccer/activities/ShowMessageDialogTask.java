/*
 * Runnable that shows a non-cancelable alert with the owner's statusMessage. Its single OK button
 * uses MessageRetryClick to return to the fight.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;

import com.zenlenix.football.worldcup2014.R;

class ShowMessageDialogTask implements Runnable {
    final FightActions owner;

   ShowMessageDialogTask(FightActions owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // statusMessage is read when run executes. Because setCancelable(false) stops back from
        // dismissing the alert, OK is the only way out.
        new AlertDialog.Builder(this.owner).setTitle(this.owner.getString(R.string.dialog_title)).setMessage(this.owner.statusMessage).setPositiveButton(this.owner.getString(R.string.txt_ok), new MessageRetryClick(this)).setCancelable(false).show();
    }
}
