/*
 * Background thread that passes its four purchase values, in order, to sendPurchaseToServer. It
 * then posts notifyRunnable to uiHandler, so the follow-up runs on that handler's thread after the
 * send returns.
 */
package com.zenlenix.soccer.activities;

class DashBoardPurchaseThread extends Thread {
    final DashBoard board;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    DashBoardPurchaseThread(DashBoard board, String arg1, String arg2, String arg3, String arg4) {
        this.board = board;
        this.first = arg1;
        this.second = arg2;
        this.third = arg3;
        this.fourth = arg4;
    }

    public void run() {
        board.sendPurchaseToServer(first, second, third, fourth);
        board.uiHandler.post(board.notifyRunnable);
    }
}
