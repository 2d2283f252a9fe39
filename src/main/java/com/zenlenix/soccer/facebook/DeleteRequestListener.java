/*
 * When a(String, Object) is invoked, posts a DeleteToastTask to the owning FriendInviteListener's
 * handler, so the toast runs on that handler's thread.
 */
package com.zenlenix.soccer.facebook;

public class DeleteRequestListener extends BaseRequestListener{

	final FriendInviteListener owner;
	
	public DeleteRequestListener(FriendInviteListener owner){
		this.owner = owner;
	}
	
	@Override
	public void a(String response, Object state) {
		owner.handler.post(new DeleteToastTask(this));
	}
		
}
