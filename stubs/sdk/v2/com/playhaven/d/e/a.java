// Stand-in for the PlayHaven SDK (not served by any registry): the request that reports how a purchase ended; its parameters are built, not sent.
package v2.com.playhaven.d.e;

import android.content.Context;

import java.util.Hashtable;

import v2.com.playhaven.model.PHPurchase;

public class a extends v2.com.playhaven.d.b.a {
	private PHPurchase purchase;

	/** Sets the purchase to report. */
	public void a(PHPurchase purchase) {
		this.purchase = purchase;
	}

	/** The request's parameters, from the purchase set last. */
	public Hashtable<String, String> a(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		if (purchase == null)
			return params;
		put(params, "product", purchase.d_3);
		put(params, "quantity", purchase.c_3);
		put(params, "resolution", purchase.k);
		put(params, "price", purchase.i);
		put(params, "currency", purchase.g);
		return params;
	}

	private static void put(Hashtable<String, String> params, String key, Object value) {
		if (value != null)
			params.put(key, String.valueOf(value));
	}

	/** Builds the parameters; sends nothing. */
	@Override
	public void d(Context context) {
		a(context);
	}
}
