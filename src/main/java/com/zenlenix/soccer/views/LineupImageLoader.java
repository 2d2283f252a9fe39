/*
 * Background thread that loads each lineup photo by its request URL and, under the view's lock,
 * stores it and queues its key and view before posting one UI update.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.model.ImageRequest;
import com.geniteam.roleplayinggame.core.ImageLoader;

class LineupImageLoader extends Thread {
	final LineupView owner;
	
	LineupImageLoader(LineupView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		for(ImageRequest request : owner.pendingRequests){
			String key = request.getUrl();
			try{
				Drawable drawable = ImageLoader.loadDrawable(key);
				synchronized(owner) {
					owner.drawables.put(key, drawable);
					
					owner.loadedKeys.add(key);
					owner.pendingViews.add(request.getView());
				}
				
				owner.handler.post(owner.imageUpdater);
			}catch(Exception e){
				// A failed load is skipped and its slot keeps the shirt background.
				continue;
			}
		}
	}
}
