// Stand-in for the PlayHaven SDK (not served by any registry): sets the publisher's credentials; nothing uses them, as nothing is sent.
package v2.com.playhaven.b;

import android.content.Context;

public class a {
	public void a(Context context, String token, String secret) {
	}
}
