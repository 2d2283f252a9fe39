package com.zenlenix.soccer.activities;

/**
 * Fetches the squad, then shows it while the screen is still active.
 */
class TeamLoadThread extends Thread {

	final MyTeam owner;

	TeamLoadThread(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fetchSquad();
		if (!owner.pausedFlag && !owner.returnedFlag && !owner.exitingFlag) {
			owner.uiHandler.post(owner.refreshTask);
		}
	}
}
