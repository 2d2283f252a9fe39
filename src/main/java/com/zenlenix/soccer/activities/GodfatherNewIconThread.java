/*
 * Loads the offers page on a new thread, then always posts offersLoadedRunnable, with no
 * destroyed, paused or stopped check.
 */
package com.zenlenix.soccer.activities;

class GodfatherNewIconThread extends Thread {
    final GodfatherNew owner;

   GodfatherNewIconThread(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadOffersPage();
        this.owner.delayHandler.post(this.owner.offersLoadedRunnable);
    }
}
