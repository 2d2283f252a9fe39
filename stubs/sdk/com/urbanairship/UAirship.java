// Stand-in for the Urban Airship push SDK (not served in this form by any registry): keeps the take-off in memory, no network.
package com.urbanairship;

import android.app.Application;

public final class UAirship {
	private static Application application;
	private static AirshipConfigOptions options;

	private UAirship() {
	}

	public static synchronized void takeOff(Application app, AirshipConfigOptions config) {
		application = app;
		options = config;
	}
}
