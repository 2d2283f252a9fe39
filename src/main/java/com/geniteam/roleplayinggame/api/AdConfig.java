package com.geniteam.roleplayinggame.api;

/** A screen shows an ad only while AppUtils.defaultValue is above this threshold. */
public class AdConfig {
	private static final int threshold = 0;

	public static int getThreshold() {
		return threshold;
	}

	public static int getAdThreshold() {
		return threshold;
	}

	public static int getAdCounter() {
		return threshold;
	}

	public static int getAdLimit() {
		return threshold;
	}

	public static int getLevel() {
		return threshold;
	}

	/** The threshold is fixed in this build: there is nothing to load. */
	public static void init() {
	}

	public static void initialize() {
		init();
	}
}
