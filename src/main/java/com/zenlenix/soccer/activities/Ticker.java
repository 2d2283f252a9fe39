package com.zenlenix.soccer.activities;

/** A screen's ticker: a thread that runs the loop (it posts the screen's update each second until interrupted). */
final class Ticker {
	private final Runnable loop;
	private Thread thread = null;

	Ticker(Runnable loop) {
		this.loop = loop;
	}

	/** Starts the loop unless it runs. */
	void start() {
		if (thread == null) {
			thread = new Thread(loop);
			thread.start();
		}
	}

	void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
