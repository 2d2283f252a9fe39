// Stand-in for the GameAnalytics SDK (not served in this form by any registry): records and sends nothing.
package com.gameanalytics.android;

import android.content.Context;

public final class GameAnalytics {
	private GameAnalytics() {
	}

	public static void setDebugLogLevel(int level) {
	}

	public static void initialise(Context context, String secretKey, String gameKey) {
	}

	public static void logUnhandledExceptions() {
	}

	public static void startSession(Context context) {
	}

	public static void stopSession() {
	}

	public static void newBusinessEvent(String eventId, String currency, int amount) {
	}
}
