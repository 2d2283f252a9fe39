package com.zenlenix.soccer.facebook;

class InviteTask implements Runnable{

	final FriendInviteListener owner;
	private final String inviterSourceid;
	private final String inviterId;
	private final String friendcode;
	
	InviteTask(FriendInviteListener owner, String inviterSourceid, String inviterId, String friendcode){
		this.owner = owner;
		this.inviterSourceid = inviterSourceid;
		this.inviterId = inviterId;
		this.friendcode = friendcode;
	}
	@Override
	public void run() {
		// Positional hand-off: inviterSourceid goes in as friendCode, inviterId as inviterId and
		// friendcode as inviteeId.
		owner.showProgressAndInvite(inviterSourceid, inviterId, friendcode);
	}
}
