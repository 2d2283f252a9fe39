// Stand-in for the PlayHaven SDK (not served by any registry): a request to the service; sending it sends nothing over the network.
package v2.com.playhaven.d.b;

import android.content.Context;

public class a {
	/** Sends the request. */
	public void d(Context context) {
	}
}
