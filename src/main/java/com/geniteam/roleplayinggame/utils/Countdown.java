package com.geniteam.roleplayinggame.utils;

/**
 * A countdown to the next point of a regenerating value, run by TextFormatter.tick. A countdown
 * standing at 0:00 is idle, and starts again from its interval.
 */
public class Countdown {
	/** Cash income arrives every 30 minutes; energy, health and stamina gain a point every 3. */
	public static final Countdown cashTimer = new Countdown(1800);
	public static final Countdown energyTimer = new Countdown(180);
	public static final Countdown healthTimer = new Countdown(180);
	public static final Countdown staminaTimer = new Countdown(180);

	private final int interval;
	private int remaining;

	Countdown(int interval) {
		this.interval = interval;
	}

	/** Minutes or seconds (TimeField) left. */
	public synchronized int get(int field) {
		return field == TimeField.MINUTES ? remaining / 60 : remaining % 60;
	}

	public int getRemaining(int field) {
		return get(field);
	}

	/** Sets the minutes or seconds (TimeField) left, keeping the other part. */
	public synchronized void set(int field, int value) {
		remaining = field == TimeField.MINUTES ? value * 60 + remaining % 60 : remaining - remaining % 60 + value;
	}

	public synchronized void setSeconds(int seconds) {
		remaining = seconds;
	}

	public void setRemaining(int seconds) {
		setSeconds(seconds);
	}

	public void reset(int seconds) {
		setSeconds(seconds);
	}

	/**
	 * Takes seconds off while running is true and returns how many times the countdown ran out
	 * (it then starts again from the interval). Not running, it stands at 0:00.
	 */
	synchronized int advance(int seconds, boolean running) {
		if (!running) {
			remaining = 0;
			return 0;
		}
		if (remaining <= 0) {
			remaining = interval;
			return 0;
		}
		int points = 0;
		for (remaining -= seconds; remaining <= 0; remaining += interval)
			points++;
		return points;
	}

	/** "mm:ss" */
	public synchronized String toString() {
		return TextFormatter.formatSeconds(remaining);
	}
}
