package com.geniteam.roleplayinggame.utils;

/** The PlayHaven placement of the DashBoard. */
public class PlayHavenConfig {
	public static final String placement = "dashboard";
}
