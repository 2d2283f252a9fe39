// Stand-in for the robotmedia billing library's observer base (not served in this form by any registry).
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.model.Transaction.PurchaseState;
import net.robotmedia.billing.request.ResponseCode;

/** Receives the answers of BillingController, on the main thread. */
public abstract class AbstractBillingObserver {
	protected final Activity activity;

	public AbstractBillingObserver(Activity activity) {
		this.activity = activity;
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, PurchaseState state, String orderId,
			String signedData, String signature);

	public abstract void onRequestPurchaseResponse(String itemId, ResponseCode response);
}
