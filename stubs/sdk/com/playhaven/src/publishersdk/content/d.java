// Stand-in for the PlayHaven SDK (not served by any registry): receives the purchases that a content request's content offers.
package com.playhaven.src.publishersdk.content;

public interface d {
	void a(b request, PHPurchase purchase);
}
