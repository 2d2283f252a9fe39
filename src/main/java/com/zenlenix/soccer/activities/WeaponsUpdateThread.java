/*
 * Background thread that downloads the weapons list. It then posts statsLabelsRunnable to
 * statsHandler unless Weapons is closing, paused or waiting for a stats reload.
 */
package com.zenlenix.soccer.activities;

class WeaponsUpdateThread extends Thread {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsUpdateThread(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.downloadWeaponsList();

        if (!owner.closing && !owner.wasPaused && !owner.needsStatsReload) {
            owner.statsHandler.post(owner.statsLabelsRunnable);
        }
    }
}
