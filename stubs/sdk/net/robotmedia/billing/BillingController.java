// Stand-in for the robotmedia Google Play billing library (not served in this form by any registry): answers unpaid unless a test calls setTestAnswer.
package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;
import net.robotmedia.billing.request.ResponseCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers go to every registered observer on the main thread, as the store's answers would.
 * Billing is not supported and a purchase request answers RESULT_BILLING_UNAVAILABLE; only a
 * test's own call to setTestAnswer changes that.
 */
public final class BillingController {

	/** The app's billing settings, handed over at start-up. */
	public interface IConfiguration {
	}

	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static IConfiguration configuration;
	private static boolean debug;
	private static boolean billingSupported = false;
	private static ResponseCode nextResponse = ResponseCode.RESULT_BILLING_UNAVAILABLE;
	private static int orderCount = 0;

	private BillingController() {
	}

	public static void setDebug(boolean value) {
		debug = value;
	}

	public static void setConfiguration(IConfiguration config) {
		configuration = config;
	}

	public static synchronized void registerObserver(AbstractBillingObserver observer) {
		if (observer != null && !observers.contains(observer))
			observers.add(observer);
	}

	public static synchronized void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupported(Context context) {
		final boolean supported;
		synchronized (BillingController.class) {
			supported = billingSupported;
		}
		post(new Answer() {
			void to(AbstractBillingObserver observer) {
				observer.onBillingChecked(supported);
			}
		});
	}

	/**
	 * Answers the request with the response code in force; RESULT_OK, which only a test can set,
	 * is followed by the PURCHASED state change and is used for this one request.
	 */
	public static void requestPurchase(Context context, final String itemId, boolean confirm) {
		final ResponseCode response;
		final String orderId;
		synchronized (BillingController.class) {
			response = billingSupported ? nextResponse : ResponseCode.RESULT_BILLING_UNAVAILABLE;
			nextResponse = ResponseCode.RESULT_BILLING_UNAVAILABLE;
			orderId = "order." + (++orderCount);
		}
		post(new Answer() {
			void to(AbstractBillingObserver observer) {
				observer.onRequestPurchaseResponse(itemId, response);
			}
		});
		if (response == ResponseCode.RESULT_OK) {
			final String signedData = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + itemId
					+ "\",\"purchaseState\":\"" + PurchaseState.PURCHASED + "\"}";
			post(new Answer() {
				void to(AbstractBillingObserver observer) {
					// The stand-in signs nothing: the signature is empty.
					observer.onPurchaseStateChanged(itemId, PurchaseState.PURCHASED, orderId, signedData, "");
				}
			});
		}
	}

	/**
	 * For tests only (no app code calls it): sets whether billing is supported and the answer to
	 * the next purchase request. setTestAnswer(false, RESULT_BILLING_UNAVAILABLE) restores the
	 * unpaid default.
	 */
	public static synchronized void setTestAnswer(boolean supported, ResponseCode nextPurchase) {
		billingSupported = supported;
		nextResponse = nextPurchase;
	}

	private abstract static class Answer implements Runnable {
		abstract void to(AbstractBillingObserver observer);

		public void run() {
			List<AbstractBillingObserver> current;
			synchronized (BillingController.class) {
				current = new ArrayList<AbstractBillingObserver>(observers);
			}
			for (AbstractBillingObserver observer : current)
				to(observer);
		}
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
