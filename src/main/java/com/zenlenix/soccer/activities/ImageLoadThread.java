package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.core.ImageLoader;

/**
 * Loads a club image for MyTeam, queues it and posts one PendingImageRunnable to apply it.
 */
class ImageLoadThread extends Thread {

	final MyTeam owner;
	private final String url;

	ImageLoadThread(MyTeam owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			owner.pendingDrawables.put(url, ImageLoader.loadDrawable(url));
			owner.pendingImageUrls.add(url);
			owner.uiHandler.post(new PendingImageRunnable(owner));
		} catch (Exception e) {
			// A failed load leaves the shirt in the slot.
		}
	}
}
