package com.geniteam.roleplayinggame.utils;

/** The last app version whose intro panel the DashBoard shows. */
public class VersionInfo {
	public static final int introVersion = 1;
}
