package com.zenlenix.soccer.activities;

import java.util.TimerTask;

/**
 * MyTeam's 1 s tick: posts the time labels and the energy, health and stamina labels.
 */
class RefreshTimerTask extends TimerTask {

	final MyTeam owner;

	RefreshTimerTask(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.timerHandler.post(owner.timeLabelsTask);
		owner.timerHandler.post(owner.energyLabelsTask);
	}
}
