package com.zenlenix.soccer.preferences;

import android.util.Patterns;

public class EmailValidator {

	/** Whether the text has the form of an e-mail address, like name@example.com. */
	public static boolean isValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
