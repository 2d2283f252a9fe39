// Stand-in for the PlayHaven SDK (not served by any registry): receives a purchase made from a request's content.
package v2.com.playhaven.c;

import v2.com.playhaven.d.b.a;
import v2.com.playhaven.model.PHPurchase;

public interface g {
	void a(a request, PHPurchase purchase);
}
