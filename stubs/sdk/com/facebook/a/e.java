// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the session, which signs in at once.
package com.facebook.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * The Facebook session. authorize() signs in at once with a new token; dialog() completes at
 * once. No network is used.
 */
public class e {
	/** How long a token handed out by authorize() lasts. */
	private static final long TOKEN_SECONDS = 60L * 24 * 60 * 60;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public e(String appId) {
		this.appId = appId;
	}

	/** Signs in and hands the token to the listener's completion, on the calling thread. */
	public void authorize(Activity activity, String[] permissions, int requestCode, g listener) {
		setAccessToken(appId + "-" + UUID.randomUUID());
		setAccessExpires(System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(TOKEN_SECONDS));
		listener.a(values);
	}

	/** Completes the dialog at once; an "apprequests" dialog answers with the new request's id. */
	public void dialog(Context context, String action, Bundle parameters, g listener) {
		Bundle values = new Bundle();
		if ("apprequests".equals(action)) {
			values.putString("request", UUID.randomUUID().toString());
		}
		listener.a(values);
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String c() {
		return getAccessToken();
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public long d() {
		return getAccessExpires();
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public void setExpires(long time) {
		setAccessExpires(time);
	}
}
