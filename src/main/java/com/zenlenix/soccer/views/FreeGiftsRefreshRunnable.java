/*
 * Posted once per loaded image, it applies the oldest queued gift image on the handler's thread.
 */
package com.zenlenix.soccer.views;

class FreeGiftsRefreshRunnable implements Runnable {
	
	final FreeGiftsView owner;
	
	FreeGiftsRefreshRunnable(FreeGiftsView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.applyPendingImage();		
	}
	
}
