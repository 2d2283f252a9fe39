/*
 * Runnable that updates the Hitlist timers and then its energy views.
 */
package com.zenlenix.soccer.activities;

class HitlistLoadTask implements Runnable {

    final Hitlist hitlist;

    HitlistLoadTask(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.updateTimers();
        hitlist.updateEnergyViews();
    }
}
