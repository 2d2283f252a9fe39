package com.playhaven.src.publishersdk.content.a;

import com.playhaven.src.publishersdk.content.b;
import com.playhaven.src.publishersdk.content.d;

import v2.com.playhaven.c.g;
import v2.com.playhaven.model.PHPurchase;

/**
 * Forwards the v2 purchase callback to the publisher delegate, wrapping the model in the
 * publisher-facing PHPurchase.
 */
public class a implements g {
	/** Purchase delegate. */
	private d a;
	
	/**
	 * A listener used to notify api users when a {@link com.playhaven.src.publishersdk.content.PHPurchase PHPurchase}
	 * has been completed.
	 * @param delegate receives the forwarded purchase
	 */
	public a(d delegate) {
		this.a = delegate;
	}
	@Override
	public void a(final v2.com.playhaven.d.b.a request, final PHPurchase purchase) {
		// The cast assumes every request delivered here is a b; any other type throws
		// ClassCastException.
		a.a((b) request, new com.playhaven.src.publishersdk.content.PHPurchase(purchase));
	}
}
