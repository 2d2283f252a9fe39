/*
 * Dialog button listener that sends the user to the start-game flow through
 * DashBoard.openStartGame, whichever button fired.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardActionListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardActionListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        board.openStartGame();
    }
}
