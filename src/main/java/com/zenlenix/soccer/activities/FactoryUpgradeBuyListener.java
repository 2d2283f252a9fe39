/*
 * Dialog button handler that opens the InAppProducts screen, tagged with where it came from, and
 * then logs an mdDialogNotEnoughRP event with UserInputs set to " Interested".
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Switches over to the in-app store and logs the user's purchasing-intent.
 */
class FactoryUpgradeBuyListener implements DialogInterface.OnClickListener {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeBuyListener(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Bring up the in-app purchase screen
		Intent intent = new Intent(upgrade, InAppProducts.class);
		// Passes "FactoryUpgrade" under inAppFrom so the started screen can read its origin.
		intent.putExtra("inAppFrom", "FactoryUpgrade");
		upgrade.startActivity(intent);

		HashMap<String, String> eventDetails = new HashMap<String, String>();
		// The value keeps its leading space; the Later handlers log under the same event and key.
		eventDetails.put("UserInputs", " Interested");
		AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP,
				eventDetails);
	}

}
