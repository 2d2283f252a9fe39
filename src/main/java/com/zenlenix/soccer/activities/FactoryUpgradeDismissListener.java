/*
 * Dialog button handler that only logs an mdDialogNotEnoughRP event with UserInputs set to "
 * Later"; it neither closes nor changes the upgrade screen.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Logs the 'Later' choice of the dialog.
 */
class FactoryUpgradeDismissListener implements DialogInterface.OnClickListener {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeDismissListener(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> eventDetails = new HashMap<String, String>();
		// Shares the event and key with the Interested handlers, so the two choices differ only by
		// this value.
		eventDetails.put("UserInputs", " Later");
		AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP,
				eventDetails);
	}

}
