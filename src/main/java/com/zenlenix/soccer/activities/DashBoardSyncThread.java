/*
 * Syncs stats and then posts launchPendingRunnable when navigating, or hideLoadingRunnable
 * otherwise. Unlike DashBoardSyncAgainThread it has no catch, so a throwing sync ends the thread
 * before either post.
 */
package com.zenlenix.soccer.activities;

class DashBoardSyncThread extends Thread {
    final DashBoard board;

    DashBoardSyncThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        board.syncStatsToServer();
        if (board.navigating) {
            board.updateHandler.post(board.launchPendingRunnable);
        } else {
            board.updateHandler.post(board.hideLoadingRunnable);
        }
    }
}
