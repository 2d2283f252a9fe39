/*
 * Opens GameState.upgradeUrl in a viewing activity and then finishes the dashboard.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.geniteam.roleplayinggame.utils.GameState;

class DashBoardOpenUrlListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardOpenUrlListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the URL is null or no activity can handle the intent, the exception is swallowed and
        // the dashboard stays open.
        try {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(GameState.upgradeUrl));
            board.startActivity(web);
            board.finish();
        } catch (Exception e) {
        }
    }
}
