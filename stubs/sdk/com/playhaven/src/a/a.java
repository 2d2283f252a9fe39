// Stand-in for the PlayHaven SDK (not served by any registry): the publisher's token and secret, sent with every request.
package com.playhaven.src.a;

public class a {
	/** Publisher token; none is configured. */
	public static String a = "";
	/** Publisher secret; none is configured. */
	public static String b = "";
}
