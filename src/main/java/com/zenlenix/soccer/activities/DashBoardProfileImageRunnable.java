/*
 * Runnable that refreshes the dashboard's profile image when its handler runs it.
 */
package com.zenlenix.soccer.activities;

class DashBoardProfileImageRunnable implements Runnable {
    final DashBoard board;

    DashBoardProfileImageRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.refreshProfileImage();
    }
}
