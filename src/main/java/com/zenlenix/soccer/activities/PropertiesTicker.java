/*
 * Loop for its own thread that posts tickRunnable to the owner's tickHandler, then sleeps one
 * second, until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Posts the tick runnable every second until interrupted.
 */
class PropertiesTicker implements Runnable {

    final Properties owner;

    PropertiesTicker(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.tickHandler.post(owner.tickRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // A throwing sleep clears the interrupt flag; setting it again makes the loop
                // condition false.
                Thread.currentThread().interrupt();
            }
        }
    }
}
