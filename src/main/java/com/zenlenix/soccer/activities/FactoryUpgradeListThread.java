package com.zenlenix.soccer.activities;

import java.util.ArrayList;

/**
 * Submits the upgrade with a list of parts and posts the refresh,
 * unless the screen was left, paused or stopped.
 */
class FactoryUpgradeListThread extends Thread {
	
	final FactoryUpgrade upgrade;
	private final ArrayList upgradeList;
	
	FactoryUpgradeListThread(FactoryUpgrade upgrade, ArrayList upgradeList) {
		this.upgrade = upgrade;
		this.upgradeList = upgradeList;
	}

	@Override
	public void run() {
		// A list with a null single item selects the multi-part purchase path.
		upgrade.submitPurchase(upgradeList, null);

		if (!upgrade.backPressed && !upgrade.wasPaused && !upgrade.stopped) {
			upgrade.refreshHandler.post(upgrade.refreshRunnable);
		}
	}

}
