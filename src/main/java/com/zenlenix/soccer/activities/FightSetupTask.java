package com.zenlenix.soccer.activities;

/**
 * Updates the fight screen's time labels and vitals.
 */
class FightSetupTask implements Runnable {

	final Fight fight;
	
	FightSetupTask(Fight fight) {
		this.fight = fight;
	}

	/**
	 * Updates time labels before vitals, on the thread it is posted to.
	 */
	@Override
	public void run() {
		fight.updateTimeLabels();
		fight.updateVitals();
	}

}
