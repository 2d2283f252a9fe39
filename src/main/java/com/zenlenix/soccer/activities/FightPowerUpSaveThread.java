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
		if (((CheckBox) fight.findViewById(R.id.pu_checkbox)).isChecked()) {
			GameState.powerUpSettings.setEnabled(true);
		} else {
			GameState.powerUpSettings.setEnabled(false);
		}

		// Requires a selected spinner item; its text becomes the stored item.
		GameState.powerUpSettings.setItem(((Spinner) fight.findViewById(R.id.pu_spinner_items))
				.getSelectedItem().toString());

		// Name and value go out unchanged; only enabled and item change here.
		fight.activityBridge.savePowerUpSettings(GameState.powerUpSettings
				.getName(), GameState.powerUpSettings.getItem(),
				GameState.powerUpSettings.getValue());
		// The progress dialog closes only after the save call returns.
		try {
			if (fight.progressDialog != null) {
				fight.progressDialog.dismiss();
			}
		} catch (Exception e) {
			//
		}	
	}

}
