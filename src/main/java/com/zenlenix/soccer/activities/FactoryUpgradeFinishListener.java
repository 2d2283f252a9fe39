/*
 * Dialog button handler that finishes the FactoryUpgrade activity when clicked, whichever button
 * was pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Closes the factory upgrade screen.
 */
class FactoryUpgradeFinishListener implements DialogInterface.OnClickListener {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeFinishListener(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		upgrade.finish();
	}

}
