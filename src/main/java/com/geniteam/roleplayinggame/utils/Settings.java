package com.geniteam.roleplayinggame.utils;

/** The PlayHaven placement of the Godfather store. */
public class Settings {
	public static final String playHavenToken = "godfather";
}
