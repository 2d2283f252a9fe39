package com.geniteam.roleplayinggame.utils;

/** The key-press analytics event and its parameter. */
public class Constants {
	public static final String EVENT_KEY_DOWN = "KeyDown";
	public static final String KEY_ACTIVITY_NAME = "Activity";
}
