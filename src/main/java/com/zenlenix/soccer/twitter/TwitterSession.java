package com.zenlenix.soccer.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.http.AccessToken;

/** The player's Twitter access token, kept in soccer_userdata. */
public class TwitterSession {
	private final SharedPreferences prefs;

	public TwitterSession(Context context) {
		prefs = context.getSharedPreferences("soccer_userdata", Context.MODE_PRIVATE);
	}

	public boolean isLoggedIn() {
		return prefs.getString("twitterToken", null) != null;
	}

	/** Sets the app's consumer, as the callers do before a first login, and the stored token. */
	public void applyAccessToken(Twitter twitter) {
		if (!twitter.isOAuthEnabled())
			twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString("twitterToken", null),
				prefs.getString("twitterSecret", null)));
	}

	public void storeAccessToken(AccessToken token) {
		prefs.edit().putString("twitterToken", token.getToken())
				.putString("twitterSecret", token.getTokenSecret()).commit();
	}
}
