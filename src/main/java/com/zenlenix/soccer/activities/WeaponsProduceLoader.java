/*
 * Loads the weapons in production, then posts initViewsTask only if the screen was not exited,
 * paused or stopped.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceLoader extends Thread {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceLoader(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadProducingWeapons();

        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.initViewsTask);
        }
    }
}
