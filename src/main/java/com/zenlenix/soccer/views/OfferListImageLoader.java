/*
 * Background thread that loads the image for each key registered in OfferListView.imageViews and
 * posts the owner's refresh task after each one, stopping early once the owner's stopped flag is
 * set; a load that throws skips that key.
 */
package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class OfferListImageLoader extends Thread
{
	final OfferListView owner;

	OfferListImageLoader(OfferListView owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// loads each image in the background and lets the UI thread apply it
		Iterator<String> it = owner.imageViews.keySet().iterator();

		while (it.hasNext() && !owner.stopped)
		{
			String k = it.next();

			try
			{
				Drawable draw = ImageLoader.load(k);
				// Holds the same lock as applyNextImage, which reads both collections.
				synchronized (owner)
				{
					owner.drawables.put(k, draw);
					owner.pendingKeys.add(k);
				}
				owner.handler.post(owner.refreshTask);
			}
			catch (Exception e)
			{
			}

		}
	}
}
