// Stand-in for the PlayHaven SDK (not served by any registry): a content request for a placement; it shows nothing and never calls back.
package com.playhaven.src.publishersdk.content;

import android.content.Context;

public class b extends v2.com.playhaven.d.b.a {
	private final Context context;
	private v2.com.playhaven.c.g purchaseListener;

	public b(Context context, String placement) {
		this.context = context;
	}

	/** Sends the request. */
	public void a() {
		d(context);
	}

	/** Sets who receives the purchases the content offers. */
	public void a(d delegate) {
		purchaseListener = new com.playhaven.src.publishersdk.content.a.a(delegate);
	}

	/** Shows the content; there is none. */
	public void b() {
	}

	/** Shows the content; there is none. */
	public void show() {
		b();
	}
}
