/*
 * Thread whose only work is posting the friends screen's refreshRunnable to its uiHandler.
 */
package com.zenlenix.soccer.activities;

class FriendsRefreshThread extends Thread {
	
	final FacebookFriends friends;

	FriendsRefreshThread(FacebookFriends friends) {
		this.friends = friends;
	}

	@Override
	public void run() {
		friends.uiHandler.post(friends.refreshRunnable);
			
	}
}
