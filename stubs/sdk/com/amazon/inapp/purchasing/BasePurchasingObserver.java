// Stand-in for the Amazon in-app purchasing observer base (not served in this form by any registry).
package com.amazon.inapp.purchasing;

import android.content.Context;

/** Registered with PurchasingManager; gets the answer to each purchase request on the main thread. */
public abstract class BasePurchasingObserver {
	protected final Context context;

	public BasePurchasingObserver(Context context) {
		this.context = context;
	}

	/**
	 * purchased is false when the purchase failed; orderId and receipt are then null. On success
	 * the receipt is the signed purchase data (the stand-in signs nothing).
	 */
	public abstract void onPurchaseResponse(String sku, boolean purchased, String orderId, String receipt);
}
