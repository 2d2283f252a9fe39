/*
 * Background thread that loads a picture for each key in the shop layout's imageViews and records
 * it in drawableCache and pendingKeys under the layout's lock. It posts the updater once for each
 * loaded key, and stops before the next key once clearCaches sets loadCancelled.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class ShopImageLoader extends Thread {

	final ShopItemsLayout shopItemsLayout;
	
	ShopImageLoader(ShopItemsLayout shopItemsLayout) {
		this.shopItemsLayout = shopItemsLayout;
	}
	
	public void run() {
		
		Iterator<String> itKey = shopItemsLayout.imageViews.keySet().iterator();
		
		while(itKey.hasNext() && shopItemsLayout.loadCancelled == false) {
				
			try {
				String key = itKey.next();
				Drawable d = ImageLoader.loadDrawable(key);
				
				synchronized(shopItemsLayout) {
					shopItemsLayout.drawableCache.put(key, d);
					shopItemsLayout.pendingKeys.add(key);
				}
				shopItemsLayout.handler.post(shopItemsLayout.imageUpdater);
			}catch(Exception ex) {}
		}
		
	}
}
