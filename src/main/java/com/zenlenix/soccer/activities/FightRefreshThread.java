package com.zenlenix.soccer.activities;

/**
 * Loads the fights and posts the fight list display, unless the
 * screen is exiting, paused or awaiting a refresh.
 */
class FightRefreshThread extends Thread {
	
	final Fight fight;
	
	FightRefreshThread(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void run() {
		fight.loadFights();
		// needsRefresh suppresses the post too, as do exiting and paused.
		if (!fight.exiting && !fight.paused && !fight.needsRefresh) {
			fight.mainHandler.post(fight.showFightsTask);
		}	
	}

}
