package com.zenlenix.soccer.activities;

import android.app.AlertDialog;

import com.zenlenix.football.worldcup2014.R;

class TwitterPostResultTask implements Runnable {
    final TwitterPostThread owner;

    TwitterPostResultTask(TwitterPostThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A failing dismiss is swallowed so the result dialog below still shows.
            owner.owner.progressDialog.dismiss();

        } catch (Exception e) {
        }
        // isPosting is set only when postStatus returned true; on success the dialog activity also
        // finishes.
        if (owner.owner.isPosting) {
            new AlertDialog.Builder(owner.owner).setTitle(owner.owner.getString(R.string.dialog_title)).setMessage("success").setPositiveButton(owner.owner.getString(R.string.txt_ok), null).show();
            owner.owner.finish();
        } else {
            new AlertDialog.Builder(owner.owner).setTitle(owner.owner.getString(R.string.dialog_title)).setMessage("Something is technically wrong, cannot reach twitter server").setPositiveButton(owner.owner.getString(R.string.txt_ok), null).show();
        }
    }
}
