/*
 * Thread that reloads the board's weapons list by calling loadWeaponsList with true.
 */
package com.zenlenix.soccer.activities;

class DashBoardRefreshThread extends Thread {
    final DashBoard board;

    DashBoardRefreshThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        board.loadWeaponsList(true);
    }
}
