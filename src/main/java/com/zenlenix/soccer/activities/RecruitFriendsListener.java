package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.facebook.BaseRequestListener;

/**
 * Listener for the Facebook friends request.
 */
public class RecruitFriendsListener extends BaseRequestListener {

    final Recruit owner;

    public RecruitFriendsListener(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(final String response, final Object state) {
        try {
            // The dialog is dismissed before parsing, whatever the response holds.
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        ResponseParser.parse(response, "graph");

        // Success is judged only by GameState.friendList after parsing; null shows the failure
        // message instead.
        if (GameState.friendList != null) {
            owner.uiHandler.post(owner.showFriendsRunnable);
        } else {
            owner.showOnUiThread("Fail to load Friends");
        }
    }
}
