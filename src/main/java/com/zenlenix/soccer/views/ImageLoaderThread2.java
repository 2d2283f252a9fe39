package com.zenlenix.soccer.views;

import android.graphics.drawable.Drawable;

import com.geniteam.roleplayinggame.core.ImageLoader;

import java.util.Iterator;

class ImageLoaderThread2 extends Thread
{
	final OfferListView _this;

	ImageLoaderThread2(OfferListView owner)
	{
		super();
		this._this = owner;
	}

	@Override
	public void run()
	{
		// loads each image in the background and lets the UI thread apply it
		Iterator<String> it = _this.imageViews.keySet().iterator();

		while (it.hasNext() && !_this.stopped)
		{
			String k = it.next();

			try
			{
				// The drawable is stored before its key is queued, so applyNextImage finds it. A
				// key whose load throws is skipped, and the loop stops early once stopped is set.
				Drawable draw = ImageLoader.load(k);
				synchronized (_this)
				{
					_this.drawables.put(k, draw);
					_this.pendingKeys.add(k);
				}
				_this.handler.post(_this.refreshTask);
			}
			catch (Exception e)
			{
			}

		}
	}
}
