/*
 * Copies the power-up checkbox state and the selected spinner item into the shared GameState.gang.
 * It then sends them with the gang id through activityBridge.updatePowerUp. Finally it dismisses
 * the progress dialog, ignoring any failure to do so.
 */
package com.zenlenix.soccer.activities;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;

/**
 * Stores the currently selected power-up settings
 * and saves them.
 */
class FightPowerUpSaveThread extends Thread {
	
	final Fight fight;
	
	FightPowerUpSaveThread(Fight fight) {
		this.fight = fight;
	}
	
	@Override
	public void run() {
		// The checkbox maps directly onto the gang's enabled flag.
		if (((CheckBox) fight.findViewById(R.id.pu_checkbox)).isChecked()) {
			GameState.gang.setEnabled(true);
		} else {
			GameState.gang.setEnabled(false);
		}

		GameState.gang.setItem(((Spinner) fight.findViewById(R.id.pu_spinner_items))
				.getSelectedItem().toString());

		// Sent with the gang id, as Hitlist does.
		fight.activityBridge.updatePowerUp(GameState.gang
				.getId(), GameState.gang.getItem(),
				GameState.gang.isPowerUpEnabled());
		try {
			if (fight.progressDialog != null) {
				fight.progressDialog.dismiss();
			}
		} catch (Exception e) {
			//
		}	
	}

}
