// Stand-in for the obfuscated interstitial-ads SDK com.a.a (not served in this form by any registry): loads and shows no ads.
package com.a.a;

import android.app.Activity;

/** Names are the SDK's own obfuscated ones, as AdController calls them. */
public final class a_2 {
	private static a_2 instance;

	private a_2() {
	}

	/** The shared instance. */
	public static synchronized a_2 a() {
		if (instance == null)
			instance = new a_2();
		return instance;
	}

	/** Set-up with the app id, its signature and a delegate (null in this app). */
	public void a(Activity activity, String appId, String appSignature, Object delegate) {
	}

	/** Start of the session. */
	public void b() {
	}

	/** Caches an interstitial: none is fetched. */
	public void c() {
	}

	/** Activity paused. */
	public void a(Activity activity) {
	}

	/** Activity resumed. */
	public void b(Activity activity) {
	}

	/** Whether an ad is ready to show: never. */
	public boolean g() {
		return false;
	}
}
