package com.geniteam.roleplayinggame.utils;

/** Checks of what the player types in. */
public class InputValidator {
	/** Letters, digits and spaces, with at least one letter or digit. */
	public static boolean isAlphaNumeric(String text) {
		return text != null && text.matches("[A-Za-z0-9 ]*[A-Za-z0-9][A-Za-z0-9 ]*");
	}

	/** 6 to 20 characters, no spaces. */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("\\S{6,20}");
	}
}
