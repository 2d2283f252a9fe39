/*
 * Reacts to the power-up checkbox by logging an enable or disable event and enabling or disabling
 * the item spinner to match. In both cases it enables the save button and shows a toast saying the
 * change takes effect only after saving.
 */
package com.zenlenix.soccer.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

/**
 * Enables or disables the power-up spinner in question when
 * the user changes the 'enabled' checkbox.
 */
class FightPowerUpToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Fight fight;
	
	FightPowerUpToggleListener(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			AppUtils.logFlurryEvent(TrackingEvents.fightEnablePowerUp);
			fight.findViewById(R.id.pu_spinner_items).setEnabled(true);
		} else {
			AppUtils.logFlurryEvent(TrackingEvents.fightDisablePowerUp);
			fight.findViewById(R.id.pu_spinner_items).setEnabled(false);
		}
		// GameState.gang is not changed here; FightPowerUpSaveThread is what writes it.
		fight.findViewById(R.id.btn_save).setEnabled(true);
		Toast.makeText(
				fight,
				"Change only effective by pressing the save button",
				Toast.LENGTH_LONG).show();

	}

}
