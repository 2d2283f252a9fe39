package com.zenlenix.soccer.facebook;

/**
 * Background thread that runs the blocking acceptInvitation call and then posts updateTask to
 * mainHandler.
 */
class InviteThread extends Thread{
	final FriendInviteListener owner;
	private final String friendcode;
	private final String inviterId;
	private final String inviteeId;
	
	InviteThread(FriendInviteListener owner, String friendcode, String inviterId,
			String inviteeId){
		this.owner = owner;
		this.friendcode = friendcode;
		this.inviterId = inviterId;
		this.inviteeId = inviteeId;
	}

	@Override
	public void run(){
		owner.acceptInvitation(friendcode, inviterId, inviteeId);
	  // Posting only after the call returns means results is filled before showInviteResult reads
	  // it.
	  owner.mainHandler.post(owner.updateTask);
	}
}
