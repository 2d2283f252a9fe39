/*
 * Shows toasts for the outcome of a Facebook app request sent from the FacebookFriends screen.
 * When a request completes with a request id, it also marks the matching entries of
 * GameState.friendList as invited and reloads the friends list.
 */
package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.facebook.BaseAuthListener;

/**
 * Facebook request listener for inviting a friend.
 */ 
public class FacebookRequestListener extends BaseAuthListener {

	final FacebookFriends friends;
	
	public FacebookRequestListener(FacebookFriends friends) {
		this.friends = friends;
	}
	
	@Override
	public void onRequestCancelled() {
		Toast.makeText(friends, "App request cancelled",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestComplete(Bundle values) {
		// A null request id means no request was sent, so no toast is shown and no friend is
		// marked.
		String requestId = values.getString("request");

		// Handle the response
		if (requestId != null) {

			Toast.makeText(friends,
					"Request sent to " + friends.selectedFriend.getName(),
					Toast.LENGTH_SHORT).show();

			// Mark the invited friend in the cached friend list and reload it.
			try {
				if (GameState.friendList != null && friends.selectedFriend != null) {
					for (int i = 0; i < GameState.friendList.size(); i++) {
						// Every entry whose id matches is marked, and each match triggers its own
						// loadFriends call.
						if (friends.selectedFriend.getId() == GameState.friendList
								.get(i).getId()) {
							GameState.friendList.get(i).setInvited(true);
							friends.loadFriends();
						}

					}

				}

			} catch (Throwable e) {
				//
			}

		}
	}

	@Override
	public void onNetworkError(com.facebook.a.d networkError) {
		Toast.makeText(friends, "Please Check your internet connection.",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFacebookError(com.facebook.a.i error) {
		Toast.makeText(friends, "Facebook Error: " + error.getMessage(),
				Toast.LENGTH_SHORT).show();
	}
}
