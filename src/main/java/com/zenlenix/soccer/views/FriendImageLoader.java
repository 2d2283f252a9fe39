/*
 * Background thread that loads the picture for each key registered in the friend layout's
 * imageViews. It stores each picture in drawableCache and queues its key, then posts the updater
 * so the UI thread applies it.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

class FriendImageLoader extends Thread {

	final FriendInviteLayout friendInviteLayout;
	
	FriendImageLoader(FriendInviteLayout friendInviteLayout) {
		this.friendInviteLayout = friendInviteLayout;
	}
	
	public void run() {
		
		for (String key : friendInviteLayout.imageViews.keySet()) {
				
			try {
				Drawable d = ImageLoader.loadDrawable(key);
				
				synchronized (friendInviteLayout) {
					friendInviteLayout.drawableCache.put(key, d);
					friendInviteLayout.pendingKeys.add(key);
				}
				friendInviteLayout.handler.post(friendInviteLayout.imageUpdater);
			}catch(Exception ex) {}
		}
		
	}
}
