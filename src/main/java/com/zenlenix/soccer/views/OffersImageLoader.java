/*
 * Background thread that loads a drawable for each offer key in the view's image map and, under
 * the view's lock, stores it and queues the key before posting one UI update; failed loads are
 * skipped.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class OffersImageLoader extends Thread {
	final OffersView owner;
	
	OffersImageLoader(OffersView owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Iterator<String> iterator = owner.imageViews.keySet().iterator();
		while(iterator.hasNext()){
			try{
				String key = iterator.next();
				Drawable drawable = ImageLoader.loadDrawable(key);
				synchronized(owner) {
					owner.drawables.put(key, drawable);
					owner.pendingKeys.add(key);
				}
				owner.handler.post(owner.imageUpdater);
			}catch(Exception e){
				continue;
			}
			
		}
	}
}
