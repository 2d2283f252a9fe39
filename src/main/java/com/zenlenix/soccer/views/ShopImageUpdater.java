/*
 * Applies one loaded shop image on the UI thread each time it is posted.
 */
package com.zenlenix.soccer.views;

class ShopImageUpdater implements Runnable {
	final ShopItemsLayout shopItemsLayout;

	ShopImageUpdater(ShopItemsLayout shopItemsLayout) {
		this.shopItemsLayout = shopItemsLayout;
	}

	@Override
	public void run() {
		shopItemsLayout.showNextImage();
	}
}
