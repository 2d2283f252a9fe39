/*
 * Background thread that passes the given list to buyWeaponParts. It then posts buyPartsResultTask
 * to timerHandler unless the activity is exiting, paused or stopped.
 */
package com.zenlenix.soccer.activities;

import java.util.ArrayList;

class WeaponsProduceListThread extends Thread {
	final WeaponsProduce owner;

	private final ArrayList list;

	
	WeaponsProduceListThread(WeaponsProduce owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	public void run() {
		// The second argument is always null from this thread.
		owner.buyWeaponParts(list, null);
		if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
			owner.timerHandler.post(owner.buyPartsResultTask);
		}
	}
}
