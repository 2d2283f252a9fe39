/*
 * A background thread that loads each image key of a PropertyListView, records the drawable and
 * queues the key under the view's lock, then posts the refresh task. It stops early once the
 * view's cancelled flag is set.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class PropertyImageLoader extends Thread 
{	final PropertyListView pv;
	
	PropertyImageLoader(PropertyListView v) 
	{	super();
		pv=v;
	}	
	
	@Override
	public void run()
	{	
		Iterator<String> it = pv.imageViews.keySet().iterator();
		
		while (it.hasNext() && !pv.cancelled) 
		{	
			try 
			{	final String key = it.next();
				Drawable bm= ImageLoader.load(key);
				synchronized(pv)
				{	pv.drawables.put(key, bm);	
					pv.pendingKeys.add(key);		
				}
				pv.uiHandler.post(pv.refreshTask);
			}catch(Exception ex){}
		}
	}
}
