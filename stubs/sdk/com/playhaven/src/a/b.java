// Stand-in for the PlayHaven SDK (not served by any registry): session hooks called from onResume and onPause; they track nothing.
package com.playhaven.src.a;

import android.app.Activity;

public class b {
	/** Called when an activity resumes. */
	public static void a(Activity activity) {
	}

	/** Called when an activity pauses. */
	public static void b(Activity activity) {
	}
}
