/*
 * Dialog button listener that asks the board to sync stats if needed, whichever button was
 * pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardSyncProgressListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardSyncProgressListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        board.syncStatsIfNeeded();
    }
}
