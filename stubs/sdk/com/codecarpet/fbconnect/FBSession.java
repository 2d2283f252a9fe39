// Stand-in for the fbconnect Facebook session (com.codecarpet.fbconnect; not served by any registry): one shared session, never signed in.
package com.codecarpet.fbconnect;

/**
 * The stand-in holds no fbconnect login, so the shared session is never connected.
 */
public class FBSession {
	private static final FBSession shared = new FBSession();

	public static FBSession getSession() {
		return shared;
	}

	public boolean isConnected() {
		return false;
	}

	/** Told about the session's changes. */
	public static abstract class FBSessionDelegate {
		public abstract void sessionDidLogout(FBSession session);
	}
}
