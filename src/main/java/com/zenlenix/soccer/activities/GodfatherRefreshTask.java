package com.zenlenix.soccer.activities;

class GodfatherRefreshTask implements Runnable {
    final Godfather owner;

   GodfatherRefreshTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Gang data is reloaded before the stats are refreshed.
        this.owner.loadGangData();
        this.owner.refreshStats();
    }
}
