/*
 * Fetches weapons on its own thread, then posts weaponsUpdater to mainHandler only if the dialog
 * is not closing.
 */
package com.zenlenix.soccer.activities;

class GangInfoStatsThread extends Thread {
    final GangInfoDialog owner;

   GangInfoStatsThread(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fetchWeapons();
        if (!this.owner.closing) {
            this.owner.mainHandler.post(this.owner.weaponsUpdater);
        }
    }
}
