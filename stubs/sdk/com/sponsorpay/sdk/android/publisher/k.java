// Stand-in for the SponsorPay publisher SDK (obfuscated names; not served by any registry): the banner request listener.
package com.sponsorpay.sdk.android.publisher;

public interface k {
	/** A banner is available. */
	void a(d banner);

	/** No banner is available. */
	void a(g request);

	/** The request failed. */
	void b(g request);
}
