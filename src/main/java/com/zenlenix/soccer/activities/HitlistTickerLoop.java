/*
 * Posts hitlist.tickRunnable to uiHandler about once a second, until the thread running this loop
 * is interrupted.
 */
package com.zenlenix.soccer.activities;

class HitlistTickerLoop implements Runnable {

    final Hitlist hitlist;

    HitlistTickerLoop(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            hitlist.uiHandler.post(hitlist.tickRunnable);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Sleep clears the interrupt flag, so it is set again here, and the loop check
                // then stops.
                Thread.currentThread().interrupt();
            }
        }
    }
}
