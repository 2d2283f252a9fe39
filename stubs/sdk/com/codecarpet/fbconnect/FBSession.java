// Stand-in for the fbconnect Facebook session (com.codecarpet.fbconnect; not served by any registry): one shared session, signed in by login() at once (no dialog).
package com.codecarpet.fbconnect;

public class FBSession {
	private static final FBSession shared = new FBSession();
	private volatile boolean connected;

	public static FBSession getSession() {
		return shared;
	}

	public boolean isConnected() {
		return connected;
	}

	public void login() {
		connected = true;
	}

	/** Signs out and tells the delegate. */
	public void logout(FBSessionDelegate delegate) {
		connected = false;
		delegate.sessionDidLogout(this);
	}

	/** Told about the session's changes. */
	public static abstract class FBSessionDelegate {
		public abstract void sessionDidLogout(FBSession session);
	}
}
