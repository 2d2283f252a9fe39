/*
 * Thread that runs DashBoard.loadPropertyInfo on its own thread and reports nothing back when it
 * finishes.
 */
package com.zenlenix.soccer.activities;

class DashBoardLoadThread extends Thread {
    final DashBoard board;

    DashBoardLoadThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        board.loadPropertyInfo();
    }
}
