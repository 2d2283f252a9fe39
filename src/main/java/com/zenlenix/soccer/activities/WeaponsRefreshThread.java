/*
 * Background thread that syncs Weapons with the server, then posts navigateRunnable to
 * timerHandler with no exit or pause check.
 */
package com.zenlenix.soccer.activities;

class WeaponsRefreshThread extends Thread {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsRefreshThread(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.syncWithServer();
        owner.timerHandler.post(owner.navigateRunnable);
    }
}
