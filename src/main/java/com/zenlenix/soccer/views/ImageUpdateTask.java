package com.zenlenix.soccer.views;

/**
 * Posted through the view's Handler, so applyNextDrawable runs on the thread that constructed the
 * view.
 */
class ImageUpdateTask implements Runnable {
	final WeaponProduceView owner;
	
	ImageUpdateTask(WeaponProduceView imageloader) {
		owner = imageloader;
	}
	
	@Override
	public void run()
	{
		owner.applyNextDrawable();
	}
}
