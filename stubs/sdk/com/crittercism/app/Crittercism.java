// Stand-in for the Crittercism crash-reporting SDK (not served in this form by any registry): reports nothing.
package com.crittercism.app;

public final class Crittercism {
	private static String username;

	private Crittercism() {
	}

	public static synchronized void setUsername(String name) {
		username = name;
	}
}
