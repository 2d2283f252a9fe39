// Stand-in for the PlayHaven SDK (not served by any registry): a purchase offered by content, as the publisher sees it.
package com.playhaven.src.publishersdk.content;

import android.content.Context;

public class PHPurchase {
	/** Product id. */
	public String d_3;
	/** Quantity. */
	public int b;
	/** How the purchase ended. */
	public e a_4;

	public PHPurchase(v2.com.playhaven.model.PHPurchase purchase) {
		d_3 = purchase.d_3;
		b = purchase.c_3;
		a_4 = purchase.k == null ? null : e.valueOf(purchase.k.name());
	}

	/** Records how the purchase ended; the report itself is sent by publishersdk.b.a. */
	public void a(e resolution, Context context) {
		a_4 = resolution;
	}
}
