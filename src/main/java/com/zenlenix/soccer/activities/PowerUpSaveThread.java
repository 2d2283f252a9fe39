/*
 * Saves the Hitlist power-up settings. GameState.gang is updated first, and then its getters
 * supply the values passed to activityHelper.updatePowerUp. After that, any progressDialog is
 * dismissed.
 */
package com.zenlenix.soccer.activities;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;

class PowerUpSaveThread extends Thread {

    final Hitlist hitlist;

    PowerUpSaveThread(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void run() {

        // Runs on a background thread. It copies the checkbox and spinner into GameState.gang,
        // then saves them with the player id.
        if (((CheckBox) hitlist.findViewById(R.id.pu_checkbox)).isChecked()) {
            GameState.gang.setPowerUpEnabled(true);
        }
        else {
            GameState.gang.setPowerUpEnabled(false);
        }

        // Expects the spinner to have a selection; toString of the selected item becomes the
        // stored power-up name.
        GameState.gang.setPowerUpItem(
                ((Spinner) hitlist.findViewById(R.id.pu_spinner_items))
                        .getSelectedItem().toString());

        hitlist.activityHelper.updatePowerUp(GameState.gang.getPlayerId(),
                GameState.gang.getPowerUpItem(),
                GameState.gang.isPowerUpEnabled());
        // A null dialog is skipped, and any exception from dismiss is swallowed, so the thread
        // ends quietly.
        try {
            if (hitlist.progressDialog != null)
                hitlist.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
