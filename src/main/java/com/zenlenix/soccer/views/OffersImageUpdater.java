/*
 * Runnable posted to the offers view's handler; each run applies one queued offer image.
 */
package com.zenlenix.soccer.views;

class OffersImageUpdater implements Runnable {
	final OffersView owner;
	
	OffersImageUpdater(OffersView owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.applyNextImage();
	}
	
}
