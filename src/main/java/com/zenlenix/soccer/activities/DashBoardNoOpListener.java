/*
 * Dialog button listener that takes no action; the DashBoard reference it holds is never read
 * here.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class DashBoardNoOpListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardNoOpListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
