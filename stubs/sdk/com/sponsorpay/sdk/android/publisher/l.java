// Stand-in for the SponsorPay publisher SDK (obfuscated names; not served by any registry): the publisher entry points.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The offer wall is a screen that shows "No offers"; a banner request is answered with no banner.
 */
public class l {

	/** Returns the Intent that opens the offer wall for this user. */
	public static Intent a(Context context, String userId) {
		return new Intent(context, OfferWallActivity.class);
	}

	/** Called after the offer wall is opened; the stand-in has no currency server to ask. */
	public static void a(Activity activity, String userId) {
	}

	/** Requests a banner; the listener is told on the main thread that there is none. */
	public static void a(Context context, String userId, k listener, Object bannerShape,
			String currencyName, HashMap<String, String> customParameters) {
		new g(listener).a(context);
	}
}
