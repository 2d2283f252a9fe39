/*
 * Background thread that loads the gang's profile image into board.profileDrawable. It always
 * posts profileImageRunnable afterward, even when the load throws; in that case the drawable keeps
 * its previous value.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.core.ImageLoader;
import com.geniteam.roleplayinggame.utils.GameState;

class DashBoardImageLoader extends Thread {
    final DashBoard board;

    DashBoardImageLoader(DashBoard board) {
        this.board = board;
    }

    public void run() {
        try {
            board.profileDrawable = ImageLoader.load(GameState.gang.getProfileImageUrl());
        } catch (Exception e) {
        }
        board.delayHandler.post(board.profileImageRunnable);
    }
}
