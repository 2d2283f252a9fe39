/*
 * Runnable that opens the dashboard's pending screen through launchPendingScreen when a handler
 * runs it.
 */
package com.zenlenix.soccer.activities;

class DashBoardUpdateRunnable implements Runnable {
    final DashBoard board;

    DashBoardUpdateRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.launchPendingScreen();
    }
}
