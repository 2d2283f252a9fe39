/*
 * Runnable that calls hitlist.populateHitlist and nothing else when it runs.
 */
package com.zenlenix.soccer.activities;

class HitlistUpdateTask implements Runnable {

    final Hitlist hitlist;

    HitlistUpdateTask(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.populateHitlist();
    }
}
