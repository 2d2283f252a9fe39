package com.zenlenix.soccer.activities;

class GodfatherRefreshTask implements Runnable {
    final Godfather owner;

   GodfatherRefreshTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The delayed PlayHaven content is scheduled before the stats are refreshed.
        this.owner.showPlayhavenContentLater();
        this.owner.refreshStats();
    }
}
