/*
 * Starts Facebook authorisation with read and publish permissions, posting the feed once it
 * completes.
 */
package com.zenlenix.soccer.preferences;

class AuthorizeRunnable implements Runnable {
	@Override
	public void run() {

		SocialNetworkManager.facebook.authorize(SocialNetworkManager.activity,
				new String[] { "read_stream", "publish_stream" },
				new FeedPostListener());
	}
}
