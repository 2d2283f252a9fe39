/*
 * Dialog button handler that logs an mdDialogNotEnoughRP event with UserInputs set to "
 * Interested", then opens InAppProducts with inAppFrom set to "FactoryUpgrade". These are the same
 * two steps as FactoryUpgradeBuyListener, in reverse order.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Brings the user to the 'in-app purchase' screen.
 */
class FactoryUpgradeInterestedListener implements DialogInterface.OnClickListener {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeInterestedListener(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> eventDetails = new HashMap<String, String>();
		eventDetails.put("UserInputs", " Interested");
		// Logging comes first, so the event is recorded before the new screen starts.
		AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP, eventDetails);

		// Bring up the in-app purchase screen
		Intent intent = new Intent(upgrade, InAppProducts.class);
		intent.putExtra("inAppFrom", "FactoryUpgrade");
		upgrade.startActivity(intent);
	}

}
