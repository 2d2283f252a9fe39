package com.zenlenix.soccer.activities;

class GangInfoLoadTask implements Runnable {
    final GangInfoDialog owner;

   GangInfoLoadTask(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Passes true to loadWeapons; wrapped so it can be posted.
        this.owner.loadWeapons(true);
    }
}
