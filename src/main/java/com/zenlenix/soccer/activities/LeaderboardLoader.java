package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.LeaderType;

/**
 * Fetches one leaderboard, then shows it while the screen is still active.
 */
class LeaderboardLoader extends Thread {

	final LeaderBoard leaderBoard;
	private final LeaderType type;

	LeaderboardLoader(LeaderBoard leaderBoard, LeaderType type) {
		this.leaderBoard = leaderBoard;
		this.type = type;
	}

	@Override
	public void run() {
		leaderBoard.fetchRanking(type);
		if (!leaderBoard.exiting && !leaderBoard.paused && !leaderBoard.stopped) {
			leaderBoard.refreshHandler.post(leaderBoard.updateUiTask);
		}
	}

}
