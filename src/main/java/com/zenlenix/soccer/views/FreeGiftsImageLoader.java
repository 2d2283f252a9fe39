/*
 * Loads an image for each key in the owner's viewsByKey on a background thread, queues it and
 * posts one UI refresh per image.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

class FreeGiftsImageLoader extends Thread {

	final FreeGiftsView owner;
	
	FreeGiftsImageLoader(FreeGiftsView owner) {
		this.owner = owner;
	}
	
	public void run() {
		for(String key : owner.viewsByKey.keySet()) {
			// stopped is checked before each key, so clearCache ends the loop at the next key; a
			// failed load skips only that key.
			if(owner.stopped)
				break;
			try
			{
				Drawable d = ImageLoader.load(key);								
				// Locking the owner matches the synchronized applyPendingImage, so the cache and
				// the queue change together.
				synchronized(owner) {
					owner.imageCache.put(key,d);
					owner.pendingKeys.add(key);
				}
				
				owner.handler.post(owner.refreshTask);
			}catch(Exception ex) {
				
			}
			
		}
	}
}
