package com.zenlenix.soccer.activities;

class WeaponsStatsLabelsRunnable implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsStatsLabelsRunnable(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // After the list download: the stats labels, then the list or the load error.
        owner.buildWeaponsView();
    }
}
