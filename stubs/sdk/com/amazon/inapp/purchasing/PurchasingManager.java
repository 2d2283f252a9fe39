// Stand-in for the Amazon in-app purchasing SDK (not served in this form by any registry): every purchase fails unless a test calls setTestPurchased.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

/** Answers go to the registered observer on the main thread, as the store's answers would. */
public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static boolean nextPurchased = false;
	private static int orderCount = 0;

	private PurchasingManager() {
	}

	public static synchronized void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	/** Reports a failed purchase, or a completed one for the one request a test has allowed. */
	public static void initiatePurchaseRequest(final String sku) {
		final BasePurchasingObserver target;
		final boolean purchased;
		final String orderId;
		synchronized (PurchasingManager.class) {
			target = observer;
			purchased = nextPurchased;
			nextPurchased = false;
			orderId = purchased ? "amazon.order." + (++orderCount) : null;
		}
		if (target == null)
			return;
		final String receipt = purchased ? "{\"orderId\":\"" + orderId + "\",\"sku\":\"" + sku + "\"}" : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onPurchaseResponse(sku, purchased, orderId, receipt);
			}
		});
	}

	/** For tests only (no app code calls it): whether the next purchase request succeeds. */
	public static synchronized void setTestPurchased(boolean purchased) {
		nextPurchased = purchased;
	}
}
