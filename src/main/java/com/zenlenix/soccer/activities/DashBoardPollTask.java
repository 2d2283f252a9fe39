/*
 * Timer task that asks AppUtils.findLauncherPackage for a matching package name and passes any
 * non-empty result to board.reportError. It runs on the Timer's thread, not the UI thread.
 */
package com.zenlenix.soccer.activities;

import java.util.TimerTask;

import com.zenlenix.soccer.preferences.AppUtils;

class DashBoardPollTask extends TimerTask {
    final DashBoard board;

    DashBoardPollTask(DashBoard board) {
        this.board = board;
    }

    public void run() {
        String matchingPackageName = AppUtils.findLauncherPackage(board);
        if (matchingPackageName != null && !matchingPackageName.equals("")) {
            board.reportError(matchingPackageName);
        }
    }
}
