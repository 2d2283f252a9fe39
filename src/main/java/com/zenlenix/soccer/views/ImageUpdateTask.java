/*
 * Runnable posted by the loader thread once per loaded image; each run applies one queued
 * drawable.
 */
package com.zenlenix.soccer.views;

class ImageUpdateTask implements Runnable {
	final WeaponProduceView owner;
	
	ImageUpdateTask(WeaponProduceView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.applyNextDrawable();
	}
}
