/*
 * Logout action. It replaces the stored password and email with the marker "empty", saves each one
 * to the soccer_userdata store and logs a logout event. It then finishes the dashboard.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

class DashBoardResetListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardResetListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.storedPassword = "empty";
        LocalStorage.saveString(board, "soccer_userdata", AppUtils.storedPassword);
        AppUtils.logFlurryEvent(TrackingEvents.logout);
        AppUtils.storedEmail = "empty";
        LocalStorage.saveValue(board, "soccer_userdata", AppUtils.storedEmail);
        // Finishing comes after both saves, so the cleared values are written before the screen
        // closes.
        board.finish();
    }
}
