/*
 * Runs on the handler's thread to swap the most recently loaded feature image into its gallery
 * item.
 */
package com.zenlenix.soccer.views;

class GalleryRefreshRunnable implements Runnable {

	final FeatureGallery owner;
	
	GalleryRefreshRunnable(FeatureGallery owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.refreshCurrentImage();		
	}

}
