/*
 * Highlights the fighters tab and loads fights, then posts showFightsTask unless the screen is
 * exiting, paused or needs a refresh.
 */
package com.zenlenix.soccer.activities;

class FightAnimationThread extends Thread {
	
	final Fight fight;

	FightAnimationThread(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void run() {
		fight.highlightTab(fight.fightersTab);
		fight.loadFights();
		
		if (!fight.exiting && !fight.paused && !fight.needsRefresh) {
			fight.mainHandler.post(fight.showFightsTask);
		}	
	}

}
