package com.zenlenix.soccer.activities;

/**
 * Updates the leaderboard screen's time labels, then energy, health and stamina.
 */
class ClockTickTask implements Runnable {

	final LeaderBoard leaderBoard;

	ClockTickTask(LeaderBoard leaderBoard) {
		this.leaderBoard = leaderBoard;
	}

	@Override
	public void run() {
		leaderBoard.updateTimeLabels();
		leaderBoard.updateRegenValues();
	}

}
