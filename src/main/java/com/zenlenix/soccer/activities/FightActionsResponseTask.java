/*
 * Runnable that hands control to the FightActions screen's handleActionResponse when run.
 */
package com.zenlenix.soccer.activities;

class FightActionsResponseTask implements Runnable {
	
	final FightActions actions;
	
	FightActionsResponseTask(FightActions actions) {
		this.actions = actions;
	}

	@Override
	public void run() {
		actions.handleActionResponse();
	}

}
