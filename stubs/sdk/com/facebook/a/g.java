// Stand-in for the Facebook Android SDK (obfuscated names; not served by any registry): the dialog/authorize listener.
package com.facebook.a;

import android.os.Bundle;

/**
 * Callers implement the completion as a(Bundle), onComplete(Bundle) or onRequestComplete(Bundle);
 * the session calls a(Bundle), which hands on down that chain unless overridden. The readable
 * cancel and error names are declared so that implementors may override them.
 */
public interface g {
	default void a(Bundle values) {
		onComplete(values);
	}

	default void onComplete(Bundle values) {
		onRequestComplete(values);
	}

	default void onRequestComplete(Bundle values) {
	}

	void a();

	void a(d error);

	void a(i error);

	default void onCancel() {
	}

	default void onRequestCancelled() {
	}

	default void onError(d error) {
	}

	default void onNetworkError(d error) {
	}

	default void onFacebookError(i error) {
	}
}
