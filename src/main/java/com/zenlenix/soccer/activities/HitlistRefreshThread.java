/*
 * Thread that calls loadHitlist(false), then posts refreshRunnable to delayHandler only while
 * exitedByBack, pendingResume and needsReload are all false.
 */
package com.zenlenix.soccer.activities;

class HitlistRefreshThread extends Thread {

    final Hitlist hitlist;

    HitlistRefreshThread(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.loadHitlist(false);
        if (!hitlist.exitedByBack && !hitlist.pendingResume
                && !hitlist.needsReload) {
            hitlist.delayHandler.post(hitlist.refreshRunnable);
        }
    }
}
