/*
 * Dialog click listener that writes GameState.syncData to the data file through
 * EncryptedDataStore, with the owner as context, and then clears GameState.saveRequested.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.storage.EncryptedDataStore;

/**
 * Saves the pending data and clears the save request flag.
 */
class PropertiesConfirmClick implements DialogInterface.OnClickListener {

    final Properties owner;

    PropertiesConfirmClick(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EncryptedDataStore.saveDataFile(owner, GameState.syncData);
        // Cleared only after saveDataFile returns; if that call throws, saveRequested stays set.
        GameState.saveRequested = false;
    }
}
