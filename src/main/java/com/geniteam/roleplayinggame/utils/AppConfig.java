package com.geniteam.roleplayinggame.utils;

/** The PlayHaven placement of the Jobs screen. */
public class AppConfig {
	public static final String playhavenKey = "jobs";
}
