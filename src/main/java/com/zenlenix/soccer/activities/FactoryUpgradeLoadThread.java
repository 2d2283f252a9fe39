package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.FactoryPart;

/**
 * Submits the upgrade of a single factory part and posts
 * the refresh afterwards.
 */
class FactoryUpgradeLoadThread extends Thread {
	
	final FactoryUpgrade upgrade;
	private final FactoryPart upgradeItem;
	
	FactoryUpgradeLoadThread(FactoryUpgrade upgrade, FactoryPart upgradeItem) {
		this.upgrade = upgrade;
		this.upgradeItem = upgradeItem;
	}

	@Override
	public void run() {
		// An upgrade for one item was requested
		upgrade.submitPurchase(null, upgradeItem);
		
		// Posted every time, unlike the list thread, which skips it once the screen is left,
		// paused or stopped.
		upgrade.refreshHandler.post(upgrade.refreshRunnable);
	}

}
