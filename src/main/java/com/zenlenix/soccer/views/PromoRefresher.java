/*
 * A Runnable, posted to the UI handler, that applies one queued promo image.
 */
package com.zenlenix.soccer.views;

class PromoRefresher implements Runnable 
{
	final PromoListView pv;
	
	PromoRefresher(PromoListView v) 
	{  pv=v;
	}

	@Override
	public void run() 
	{	pv.applyNextImage();		
	}
}
