package com.zenlenix.soccer.activities;

import android.util.Log;
import android.widget.LinearLayout;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.views.FriendInviteLayout;

/**
 * Rebuilds the friends view inside the friends list layout.
 */
class FriendsListLoader implements Runnable {

	final FacebookFriends friends;

	FriendsListLoader(FacebookFriends friends) {
		this.friends = friends;
	}
	
	/**
	 * Clearing first keeps rebuilt views from stacking.
	 */
	@Override
	public void run() {
			try {
				((LinearLayout) friends.findViewById(R.id.friends_List)).removeAllViews();
				// If construction fails, the error is logged and nothing is
				// added to the emptied list.
				try {
					friends.friendsAdapter = new FriendInviteLayout(friends);
				} catch (Throwable e) {
					Log.e("FriendsListLoader", "Failed to build friends view", e);
					return;
				}
				((LinearLayout) friends.findViewById(R.id.friends_List)).addView(friends.friendsAdapter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			} catch (Throwable e) {
				Log.e("FriendsListLoader", "Failed to show friends view", e);
			}
	}

}
