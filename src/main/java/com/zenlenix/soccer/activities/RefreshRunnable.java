package com.zenlenix.soccer.activities;

/**
 * Shows the squad that TeamLoadThread fetched.
 */
class RefreshRunnable implements Runnable {

	final MyTeam owner;

	RefreshRunnable(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.displaySquad(false);
	}
}
