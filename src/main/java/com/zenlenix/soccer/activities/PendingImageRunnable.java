/*
 * Each run calls applyPendingImage on the owning MyTeam.
 */
package com.zenlenix.soccer.activities;

class PendingImageRunnable implements Runnable {

	final MyTeam owner;

	PendingImageRunnable(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.applyPendingImage();
	}
}
