// Stand-in for Urban Airship's PushManager (not served in this form by any registry): keeps the push state in memory, no network.
package com.urbanairship.push;

import java.util.UUID;

public final class PushManager {
	private static final PushManager instance = new PushManager();

	private final PushPreferences preferences = new PushPreferences();
	private Class<?> intentReceiver;

	private PushManager() {
	}

	public static PushManager shared() {
		return instance;
	}

	public synchronized void setIntentReceiver(Class<?> receiver) {
		intentReceiver = receiver;
	}

	/** Turns push on; the first call gives this install its push id. */
	public static void enablePush() {
		PushPreferences prefs = instance.preferences;
		synchronized (prefs) {
			prefs.pushEnabled = true;
			if (prefs.pushId == null)
				prefs.pushId = UUID.randomUUID().toString();
		}
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
