/*
 * A background thread that loads a drawable for each image key the PromoListView registered. It
 * stores the drawable and queues the key under the view's lock, then posts the view's refresh task
 * to the UI thread. A key whose load throws is skipped.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class PromoImageLoader extends Thread 
{	final PromoListView pv;
	
	PromoImageLoader(PromoListView v) 
	{	super();
		pv=v;
	}	
	
	@Override
	public void run()
	{	
		Iterator<String> it = pv.imageViews.keySet().iterator();
		
		while (it.hasNext() && !pv.cancelled) 
		{	final String key = it.next();			
			try 
			{	Drawable bm= ImageLoader.load(key);
				synchronized(pv)
				{	pv.drawables.put(key, bm);	
					pv.pendingKeys.add(key);		
				}
				pv.uiHandler.post(pv.refreshTask);
			}catch(Exception ex){}
		}
	}
}
