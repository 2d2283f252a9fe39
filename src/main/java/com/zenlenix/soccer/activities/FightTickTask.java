/*
 * Runnable that has the Fight screen show its rival list.
 */
package com.zenlenix.soccer.activities;

class FightTickTask implements Runnable {

	final Fight fight;
	
	FightTickTask(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void run() {
		fight.showRivalList();
	}

}
