package com.zenlenix.soccer.facebook;

/**
 * Runnable that FriendInviteListener.a posts to its handler. It carries the parsed friend code and
 * both ids, so that showProgressAndInvite runs on the thread that created the listener.
 */
class InviteTask implements Runnable{

	final FriendInviteListener owner;
	private final String friendCode;
	private final String inviterId;
	private final String inviteeId;
	
	InviteTask(FriendInviteListener owner, String friendCode, String inviterId, String inviteeId){
		this.owner = owner;
		this.friendCode = friendCode;
		this.inviterId = inviterId;
		this.inviteeId = inviteeId;
	}
	@Override
	public void run() {
		owner.showProgressAndInvite(friendCode, inviterId, inviteeId);
	}
}
