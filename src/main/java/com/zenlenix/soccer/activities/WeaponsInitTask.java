/*
 * Runnable that updates Weapons' time labels first and then its energy labels.
 */
package com.zenlenix.soccer.activities;

class WeaponsInitTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsInitTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateTimeLabels();
        owner.updateEnergyLabels();
    }
}
