/*
 * Posted to OfferListView's handler; each run applies one pending loaded image.
 */
package com.zenlenix.soccer.views;

class ImageRefreshTask implements Runnable
{
	final OfferListView owner;
	
	ImageRefreshTask(OfferListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.applyNextImage();
	}
}
