package com.zenlenix.soccer.activities;

/**
 * Shows the leaderboard that was just fetched.
 */
class UpdateUiTask implements Runnable {

	final LeaderBoard leaderBoard;

	UpdateUiTask(LeaderBoard leaderBoard) {
		this.leaderBoard = leaderBoard;
	}

	@Override
	public void run() {
		leaderBoard.displayRanking();
	}

}
