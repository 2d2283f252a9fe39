/*
 * Background worker for WeaponProduceView that loads a drawable for each key in the owner's
 * imageViews map. For every successful load it posts the owner's imageUpdater once, so each post
 * has one queued key to apply on the handler's thread.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

class ImageLoaderThread extends Thread {

	final WeaponProduceView owner;
	
	ImageLoaderThread(WeaponProduceView owner) {

		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		for (String key : owner.imageViews.keySet()) {
		Drawable bd;
		try {
			bd = ImageLoader.loadDrawable(key);
			// The lock is the owner itself, the same lock that applyNextDrawable holds while it
			// dequeues keys.
			synchronized(owner) {
				owner.drawableCache.put(key,bd);
				owner.loadedKeys.add(key);
			}
			owner.handler.post(owner.imageUpdater);
		} catch (Exception e) {
			// A key whose load throws is skipped; nothing is queued or posted for it, and its
			// image view keeps its default look.
			continue;
		}
			
		}
	}
}
