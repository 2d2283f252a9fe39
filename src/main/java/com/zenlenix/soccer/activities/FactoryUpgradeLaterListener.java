/*
 * Dialog button handler that only logs an mdDialogNotEnoughRP event with UserInputs set to "
 * Later", the same record FactoryUpgradeDismissListener writes.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Logs the 'Later' choice of the dialog.
 */
class FactoryUpgradeLaterListener implements DialogInterface.OnClickListener {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeLaterListener(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> eventDetails = new HashMap<String, String>();
		// A fresh map is built on each click, so nothing carries over between clicks.
		eventDetails.put("UserInputs", " Later");
		AppUtils.logEventWithParams(TrackingEvents.mdDialogNotEnoughRP,
				eventDetails);
	}

}
