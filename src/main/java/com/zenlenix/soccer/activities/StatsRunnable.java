package com.zenlenix.soccer.activities;

/**
 * Shows the result of the team update that TeamUpdateThread sent.
 */
class StatsRunnable implements Runnable {

	final MyTeam owner;

	StatsRunnable(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showUpdateResult();
	}
}
