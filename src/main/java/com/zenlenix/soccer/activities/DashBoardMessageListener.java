/*
 * Dialog button listener that opens the board's error report with the stored message. It does so
 * only when the message is non-null and non-empty.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardMessageListener implements DialogInterface.OnClickListener {
    final DashBoard board;
    private final String message;

    DashBoardMessageListener(DashBoard board, String message) {
        this.board = board;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (message != null && !message.equals("")) {
            board.reportError(message);
        }
    }
}
