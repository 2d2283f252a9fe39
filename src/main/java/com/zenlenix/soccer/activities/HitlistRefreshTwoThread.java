/*
 * Thread that calls loadHitlist(true), then posts refreshRunnable to delayHandler only when
 * exitedByBack, pendingResume and needsReload are all false.
 */
package com.zenlenix.soccer.activities;

class HitlistRefreshTwoThread extends Thread {

    final Hitlist hitlist;

    HitlistRefreshTwoThread(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.loadHitlist(true);
        if (!hitlist.exitedByBack && !hitlist.pendingResume
                && !hitlist.needsReload) {
            hitlist.delayHandler.post(hitlist.refreshRunnable);
        }
    }
}
