package com.playhaven.src.publishersdk.a;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the context only weakly, so a pending request does not keep it from being collected.
 */
public class a extends v2.com.playhaven.d.d.a {
	/** context to use during content request. */
	private WeakReference<Context> b;
	
	/**
	 * Creates a content request bound to the given context.
	 * @param context context used when sending the request.
	 */
	public a(Context context) {b = new WeakReference<Context>(context);}
	
	/**
	 * Sends the request.
	 */
	public void a() {
		// Both calls read the context through the weak reference, so they receive null once it has
		// been collected.
		new v2.com.playhaven.b.a().a(b.get(), com.playhaven.src.a.a.a, com.playhaven.src.a.a.b);
		super.d(b.get());
	}
}
