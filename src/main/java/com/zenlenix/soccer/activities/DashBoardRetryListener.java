/*
 * Retry button listener that reopens the start-game flow through DashBoard.openStartGame, for any
 * button index.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardRetryListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardRetryListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        board.openStartGame();
    }
}
