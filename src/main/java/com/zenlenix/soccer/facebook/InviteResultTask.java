package com.zenlenix.soccer.facebook;

/**
 * Runnable that InviteThread posts to mainHandler, so that showInviteResult runs on the thread
 * that created the listener.
 */
class InviteResultTask implements Runnable {
	final FriendInviteListener owner;
	
	InviteResultTask(FriendInviteListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.showInviteResult();
	}
}
