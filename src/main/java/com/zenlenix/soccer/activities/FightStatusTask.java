package com.zenlenix.soccer.activities;

/**
 * Has the fight screen show its fight list.
 */
class FightStatusTask implements Runnable {

	final Fight fight;
	
	FightStatusTask(Fight fight) {
		this.fight = fight;
	}

	/**
	 * Only forwards to showFightList on the thread it is posted to.
	 */
	@Override
	public void run() {
		fight.showFightList();
	}

}
