// Stand-in for the PlayHaven SDK (not served by any registry): a purchase as the requests carry it.
package v2.com.playhaven.model;

import java.util.Currency;

public class PHPurchase {
	/** How a purchase ended. */
	public enum Resolution {
		Buy, Cancel, Error
	}

	/** Product id. */
	public String d_3;
	/** Quantity. */
	public int c_3;
	/** How the purchase ended. */
	public Resolution k;
	/** Model object the purchase refers to. */
	public c f_2;
	/** Price. */
	public double i;
	/** Currency of the price. */
	public Currency g;
}
