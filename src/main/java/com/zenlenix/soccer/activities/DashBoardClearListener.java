/*
 * Dialog button that writes GameState.syncData to the encrypted data file through the board. It
 * then clears GameState.saveRequested, so the pending save counts as handled.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.storage.EncryptedDataStore;

class DashBoardClearListener implements DialogInterface.OnClickListener {
    final DashBoard board;

    DashBoardClearListener(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EncryptedDataStore.saveDataFile(board, GameState.syncData);
        GameState.saveRequested = false;
    }
}
