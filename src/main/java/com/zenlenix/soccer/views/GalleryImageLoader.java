/*
 * Background thread that loads each feature image by name, in gallery order, and posts a refresh
 * after each one.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

class GalleryImageLoader extends Thread {

	final FeatureGallery owner;
	
	GalleryImageLoader(FeatureGallery owner) {
		this.owner = owner;
	}
	
	public void run() 	
	{
		try
		{
			for(int loop=0;loop<owner.views.size();loop++)  
			{			
				// Images are appended to drawables in loop order, so index i matches views i;
				// currentIndex is then set so the posted refresh targets that slot. Any exception
				// ends the whole loop, leaving the later items as placeholders.
				Drawable d = ImageLoader.load(owner.names.get(loop));
				owner.drawables.add(d);
				owner.currentIndex = loop;						
				owner.handler.post(owner.refreshTask);
			}
		}catch(Exception ex) {			
		}		
	}
}
