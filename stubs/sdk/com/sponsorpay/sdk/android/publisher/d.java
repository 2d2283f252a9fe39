// Stand-in for the SponsorPay publisher SDK (obfuscated names; not served by any registry): a banner (the stand-in never has one).
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.view.View;

public interface d {
	/** The banner's view for this activity. */
	View a(Activity activity);
}
