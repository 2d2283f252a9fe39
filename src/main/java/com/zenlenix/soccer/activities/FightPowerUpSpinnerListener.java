/*
 * Watches the power-up spinner. When the selection differs from the item stored in GameState.gang,
 * it logs a fightPowerUpOrder event with the new item, shows a toast saying the change needs
 * saving, and enables the save button.
 */
package com.zenlenix.soccer.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Logs a changed power-up selection, shows a hint
 * and activates the save button.
 */
class FightPowerUpSpinnerListener implements AdapterView.OnItemSelectedListener {

	final Fight fight;
	
	FightPowerUpSpinnerListener(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Selecting the item already stored in the gang triggers nothing, so the save button stays
		// as it was.
		if (!parent.getSelectedItem().equals(
				GameState.gang.getItem())) {

			HashMap<String, String> eventDetails = new HashMap<String, String>();
			eventDetails.put("PowerUp Spinner",
					(String) parent.getSelectedItem());
			AppUtils.logEventWithParams(TrackingEvents.fightPowerUpOrder,
					eventDetails);
			Toast.makeText(
					fight,
					"Change only effective by pressing the save button",
					Toast.LENGTH_LONG).show();
			fight.findViewById(R.id.btn_save).setEnabled(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// NOOP
	}

}
