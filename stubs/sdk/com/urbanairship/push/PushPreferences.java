// Stand-in for Urban Airship's PushPreferences (not served in this form by any registry): the push id lives in memory.
package com.urbanairship.push;

public class PushPreferences {
	boolean pushEnabled;
	String pushId;

	/** The id given by PushManager.enablePush(), or null while push was never enabled. */
	public synchronized String getPushId() {
		return pushId;
	}
}
