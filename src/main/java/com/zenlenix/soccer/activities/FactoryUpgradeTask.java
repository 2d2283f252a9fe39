package com.zenlenix.soccer.activities;

/**
 * Has the factory upgrade screen show its tools.
 */
class FactoryUpgradeTask implements Runnable {

	final FactoryUpgrade upgrade;
	
	FactoryUpgradeTask(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	/**
	 * Only forwards to showTools on the thread it is posted to.
	 */
	@Override
	public void run() {
		upgrade.showTools();
	}

}
