/*
 * Handles the Facebook prompt's don't-show-again button. It logs a tracking event carrying that
 * button's label, then saves the prompt as disabled in the soccer_userdata store.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

class DashBoardDontShowAgainListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardDontShowAgainListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(TrackingEvents.fbLikeButtons, board.getString(R.string.txt_dont_show_again));
        AppUtils.logEventWithParams(TrackingEvents.dashboardFBLike, eventParams);
        // The in-memory flag is cleared only when the save reports success. A failed write
        // therefore leaves the prompt enabled for this session.
        if (LocalStorage.saveFacebookPrompt(board, "soccer_userdata", false)) {
            AppUtils.facebookPromptEnabled = false;
        }
        return;
    }
}
