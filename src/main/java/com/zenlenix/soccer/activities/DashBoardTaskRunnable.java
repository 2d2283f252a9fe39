/*
 * Runnable that calls board.checkFacebookPrompt when its handler runs it.
 */
package com.zenlenix.soccer.activities;

class DashBoardTaskRunnable implements Runnable {
    final DashBoard board;

    DashBoardTaskRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.checkFacebookPrompt();
    }
}
