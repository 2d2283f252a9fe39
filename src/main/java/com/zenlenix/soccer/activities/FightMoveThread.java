package com.zenlenix.soccer.activities;

/**
 * Loads the weapon list of the fight screen.
 */
class FightMoveThread extends Thread {
	
	final Fight fight;

	FightMoveThread(Fight fight) {
		this.fight = fight;
	}
	
	@Override
	public void run() {
		// Loads weapons only; nothing is posted to the UI afterwards.
		fight.loadWeaponList();
	}

}
