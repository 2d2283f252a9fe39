/*
 * Runnable that builds and shows an alert on the DashBoard. The alert uses the app's dialog title,
 * the given message and an OK button with no listener attached.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;

import com.zenlenix.football.worldcup2014.R;

class DashBoardAlertRunnable implements Runnable {
    final DashBoard board;
    private final String message;

    DashBoardAlertRunnable(DashBoard board, String message) {
        this.board = board;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(board)
                .setTitle(board.getString(R.string.dialog_title))
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
