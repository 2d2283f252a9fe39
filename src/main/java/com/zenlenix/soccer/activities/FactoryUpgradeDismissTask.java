package com.zenlenix.soccer.activities;

/**
 * Hides the progress dialog and displays the error message.
 */
class FactoryUpgradeDismissTask implements Runnable {
	
	final FactoryUpgrade upgrade;
	
	FactoryUpgradeDismissTask(FactoryUpgrade upgrade)  {
		this.upgrade = upgrade;
	}

	@Override
	public void run() {
		try {
			if (upgrade.progressDialog != null) {
				upgrade.progressDialog.dismiss();
			}
		} catch (Exception e) {
			// nothing
		}
		// Always shown, even when dismissing the progress dialog failed or there was none.
		upgrade.showLowMemoryError();
	}

}
