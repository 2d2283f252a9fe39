/*
 * Runnable posted to the lineup view's handler; each run applies one loaded image.
 */
package com.zenlenix.soccer.views;

class LineupImageUpdater implements Runnable {
	final LineupView owner;
	
	LineupImageUpdater(LineupView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.applyNextImage();
		
	}

}
