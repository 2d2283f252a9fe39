/*
 * Runnable that shows a short "Request deleted" toast, using the context it reaches through the
 * listener's owning FriendInviteListener.
 */
package com.zenlenix.soccer.facebook;

import android.widget.Toast;

class DeleteToastTask implements Runnable{
	
    final DeleteRequestListener listener;
	
	DeleteToastTask(DeleteRequestListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		Toast.makeText(listener.owner.context, "Request deleted", Toast.LENGTH_SHORT).show();
	}
}
