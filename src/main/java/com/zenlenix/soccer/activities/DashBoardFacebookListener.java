/*
 * Handles the Facebook prompt's accepting button. It logs a tracking event carrying that button's
 * label, resets the board's sync flags and opens the FacebookLikePage activity.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class DashBoardFacebookListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardFacebookListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(TrackingEvents.fbLikeButtons, board.getString(R.string.txt_absolutely));
        AppUtils.logEventWithParams(TrackingEvents.dashboardFBLike, eventParams);
        // resetSyncFlags runs before startActivity, so the dashboard's sync state is already reset
        // when the like page opens.
        board.resetSyncFlags();
        Intent fbLu = new Intent(board, FacebookLikePage.class);
        board.startActivity(fbLu);
        return;
    }
}
