/*
 * Each run calls the owning MyTeam's updateTimeLabels once, wherever it is posted.
 */
package com.zenlenix.soccer.activities;

class TimeLabelsRunnable implements Runnable {

	final MyTeam owner;

	TimeLabelsRunnable(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateTimeLabels();
	}
}
