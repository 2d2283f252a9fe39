// Stand-in for the SponsorPay publisher SDK (obfuscated names; not served by any registry): a banner request, always answered with no banner.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.os.Handler;

public class g {
	private final k listener;

	g(k listener) {
		this.listener = listener;
	}

	/** Tells the listener, on the main thread, that no banner is available. */
	void a(Context context) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(g.this);
			}
		});
	}
}
