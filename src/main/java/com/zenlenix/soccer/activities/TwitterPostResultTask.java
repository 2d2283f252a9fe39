/*
 * Runs after TwitterPostThread ends and reaches the TwitterDialog through owner.owner. It
 * dismisses the progress dialog, then shows one of two dialogs. On success, OK or cancel finishes
 * the activity. On failure, an error dialog leaves the activity open.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlenix.football.worldcup2014.R;

class TwitterPostResultTask implements Runnable {
    final TwitterPostThread owner;

    TwitterPostResultTask(TwitterPostThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception from dismiss is swallowed, so the result dialog is still shown.
        try {
            owner.owner.progressDialog.dismiss();

        } catch (Exception e) {
        }
        // No result dialog is built once the activity is finishing.
        if (owner.owner.isFinishing()) {
            return;
        }
        // isPosting is set only when postStatus returned true; on success the dialog activity
        // finishes once the result dialog is closed.
        if (owner.owner.isPosting) {
            new AlertDialog.Builder(owner.owner).setTitle(owner.owner.getString(R.string.dialog_title)).setMessage("success").setPositiveButton(owner.owner.getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    owner.owner.finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    owner.owner.finish();
                }
            }).show();
        } else {
            // The failure dialog has only OK with no listener, so closing it leaves TwitterDialog
            // open.
            new AlertDialog.Builder(owner.owner).setTitle(owner.owner.getString(R.string.dialog_title)).setMessage("Something is technically wrong, cannot reach twitter server").setPositiveButton(owner.owner.getString(R.string.txt_ok), null).show();
        }
    }
}
