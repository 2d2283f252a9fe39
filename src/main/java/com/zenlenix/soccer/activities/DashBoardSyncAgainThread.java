/*
 * Syncs stats to the server and waits one second. It then posts launchPendingRunnable if the board
 * is navigating, otherwise hideLoadingRunnable.
 */
package com.zenlenix.soccer.activities;

import android.util.Log;

class DashBoardSyncAgainThread extends Thread {
    final DashBoard board;

    DashBoardSyncAgainThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        try {
            board.syncStatsToServer();
            sleep(1000);
        } catch (Exception e) {
            // A failed sync or sleep is only logged; the follow-up post below still happens.
            Log.e("syncAgain: ", String.valueOf(e.getMessage()));
        }

        if (board.navigating) {
            board.updateHandler.post(board.launchPendingRunnable);
        } else {
            board.updateHandler.post(board.hideLoadingRunnable);
        }
    }
}
