/*
 * Runnable that, when run, makes MyTeam refresh its energy labels.
 */
package com.zenlenix.soccer.activities;

class EnergyLabelsRunnable implements Runnable {

	final MyTeam owner;

	EnergyLabelsRunnable(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateEnergyLabels();
	}
}
