package com.zenlenix.soccer.activities;

/**
 * Posts the leaderboard's clock task every second until the thread is interrupted.
 */
class RefreshLoop implements Runnable {

	final LeaderBoard leaderBoard;

	RefreshLoop(LeaderBoard leaderBoard) {
		this.leaderBoard = leaderBoard;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			leaderBoard.clockHandler.post(leaderBoard.clockTask);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

}
