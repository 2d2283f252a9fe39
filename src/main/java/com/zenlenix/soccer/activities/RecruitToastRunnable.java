/*
 * Runnable that shows a fixed message as a long toast, with the owner activity as context.
 */
package com.zenlenix.soccer.activities;

import android.widget.Toast;

/**
 * Shows the given text in a long toast.
 */
class RecruitToastRunnable implements Runnable {

    final Recruit owner;
    private final String text;

    RecruitToastRunnable(Recruit owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Android toasts need a thread with a Looper, so this is meant to be posted to one.
        Toast.makeText(owner, text, Toast.LENGTH_LONG).show();
    }
}
