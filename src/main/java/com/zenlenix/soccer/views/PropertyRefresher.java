/*
 * A Runnable that the loader posts so that one queued property image is applied on the UI thread.
 */
package com.zenlenix.soccer.views;

class PropertyRefresher implements Runnable 
{
	final PropertyListView pv;
	
	PropertyRefresher(PropertyListView v) 
	{  pv=v;
	}

	@Override
	public void run() 
	{	pv.applyNextImage();		
	}
}
