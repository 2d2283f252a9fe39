/*
 * Runnable that calls handleOfferResult on the FightActions screen when run.
 */
package com.zenlenix.soccer.activities;

class FightActionsTask implements Runnable {
	
	final FightActions actions;
	
	FightActionsTask(FightActions actions) {
		this.actions = actions;
	}

	@Override
	public void run() {
		actions.handleOfferResult();
	}

}
