/*
 * Runnable that updates the dashboard's timer texts first and then its stat labels.
 */
package com.zenlenix.soccer.activities;

class DashBoardRefreshRunnable implements Runnable {
    final DashBoard board;

    DashBoardRefreshRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.updateTimerTexts();
        board.updateStatLabels();
    }
}
