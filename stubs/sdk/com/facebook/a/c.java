// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the graph request listener.
package com.facebook.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Callers implement the answer as a(String, Object) or as onComplete(String, Object); the runner
 * calls a(String, Object), which hands on to onComplete unless overridden.
 */
public interface c {
	default void a(String response, Object state) {
		onComplete(response, state);
	}

	default void onComplete(String response, Object state) {
	}

	void a(FileNotFoundException e, Object state);

	void a(IOException e, Object state);

	void a(MalformedURLException e, Object state);
}
