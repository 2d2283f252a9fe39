package com.zenlenix.soccer.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * The readable-name Facebook session used by SocialNetworkManager: it signs in through the
 * SDK session and runs graph requests on the calling thread.
 */
public class Facebook {
	/** 1 once signed in; -1 after an "invalid_key" error. */
	public static int sessionStatus = 0;

	private final com.facebook.a.e session;

	public Facebook(String appId) {
		session = new com.facebook.a.e(appId);
	}

	public boolean isSessionValid() {
		return session.isSessionValid();
	}

	public void authorize(Activity activity, String[] permissions, DialogCallback callback) {
		session.authorize(activity, permissions, 0, new AuthorizeListener(callback));
	}

	/** The sign-in finishes inside authorize, so an activity result has nothing left to do. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		authorizeCallback(requestCode, resultCode, data);
	}

	/** The graph's answer to a request; a POST ("me/feed", params, "POST") adds to the graph. */
	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (!isSessionValid())
			throw new IOException("not signed in");
		return "POST".equals(httpMethod) ? com.facebook.a.a.post(graphPath, params) : com.facebook.a.a.answer(graphPath, params);
	}

	static class AuthorizeListener implements com.facebook.a.g {
		final DialogCallback callback;

		AuthorizeListener(DialogCallback callback) {
			this.callback = callback;
		}

		public void a(Bundle values) {
			sessionStatus = 1;
			callback.onComplete(values);
		}

		public void a() {
			callback.onCancel();
		}

		public void a(com.facebook.a.d error) {
			callback.onDialogError(new DialogError(error.getMessage()));
		}

		public void a(com.facebook.a.i error) {
			callback.onFacebookError(new FacebookError(error.getMessage(), 0, null));
		}
	}
}
