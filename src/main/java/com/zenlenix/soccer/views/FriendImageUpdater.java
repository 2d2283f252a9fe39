/*
 * Runnable posted to the layout's handler so each loaded friend image is applied on the UI thread.
 */
package com.zenlenix.soccer.views;

class FriendImageUpdater implements Runnable {
	final FriendInviteLayout friendInviteLayout;

	FriendImageUpdater(FriendInviteLayout friendInviteLayout) {
		this.friendInviteLayout = friendInviteLayout;
	}

	@Override
	public void run() {
		friendInviteLayout.showNextImage();
	}
}
