/*
 * Loop for its own thread: posts refreshTask to the owner's tickHandler, sleeps one second, and
 * repeats until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Ticker that posts the refresh task every second until interrupted.
 */
class PostShoutOutArmyTicker implements Runnable {

    final PostShoutOutArmy owner;

    PostShoutOutArmyTicker(PostShoutOutArmy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.tickHandler.post(owner.refreshTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // The caught exception has cleared the interrupt flag; setting it again lets the
                // while check see it and stop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
