package com.zenlenix.soccer.activities;

/**
 * Fetches the upgrade tools and posts the dismiss runnable,
 * unless the screen was left, paused or stopped.
 */
class FactoryUpgradeRefreshThread extends Thread {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeRefreshThread(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void run() {
		upgrade.fetchTools();

		// Once the screen is left, paused or stopped, fetched tools get no UI update.
		if (!upgrade.backPressed && !upgrade.wasPaused && !upgrade.stopped) {
			upgrade.mainHandler.post(upgrade.dismissRunnable);
		}	
	}

}
