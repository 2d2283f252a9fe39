/*
 * Leave action: cancels the dashboard's refresh timer, clears the reference, marks the board as
 * leaving and finishes the activity.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardCancelListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardCancelListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The try covers a null refreshTimer, which would otherwise throw before the board
        // finishes.
        try {
            board.refreshTimer.cancel();
        } catch (Exception e) {
        }
        board.refreshTimer = null;
        board.leaving = true;
        board.finish();
    }
}
