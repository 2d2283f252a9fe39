package com.zenlenix.soccer.activities;

/**
 * Loads rivals, then posts the rival list display while the screen is active.
 */
class FightUpdateThread extends Thread {
	
	final Fight fight;
	
	FightUpdateThread(Fight fight) {
		this.fight = fight;
	}
	
	@Override
	public void run() {
		fight.loadRivals();

		if (!fight.exiting && !fight.paused && !fight.needsRefresh) {
			fight.mainHandler.post(fight.showRivalsTask);
		}
	}
}
