/*
 * Syncs stats to the server and then posts launchPendingRunnable, but only while the board is
 * navigating; otherwise it posts nothing.
 */
package com.zenlenix.soccer.activities;

class DashBoardSyncOnlyThread extends Thread {
    final DashBoard board;

    DashBoardSyncOnlyThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        board.syncStatsToServer();
        if (board.navigating) {
            board.updateHandler.post(board.launchPendingRunnable);
        }
    }
}
