package com.zenlenix.soccer.activities;

/**
 * Hands the purchase result for each affected part to the
 * factory upgrade screen.
 */
class FactoryUpgradeDispatchTask implements Runnable {

	final FactoryUpgrade upgrade;
	
	FactoryUpgradeDispatchTask(FactoryUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void run() {
		
		// Single mode reports only currentItem.
		if (upgrade.singleItemMode) {
			upgrade.onPurchaseResult(upgrade.currentItem);
		} else {
			// Anything but "success" reports one null result; purchaseResult must be non-null
			// here.
			if (upgrade.purchaseResult.equals("success")) {
				for (int i = 0; i < upgrade.purchasedParts.size(); i++) {
					upgrade.onPurchaseResult(upgrade.purchasedParts.get(i));
				}
			} else {
				upgrade.onPurchaseResult(null);
			}
		}
		
	}
}
