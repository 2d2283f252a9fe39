/*
 * Loop for its own thread that posts refreshRunnable to the owner's handler and then sleeps one
 * second, until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Ticker — posts the tick runnable every second until interrupted.
 */
class OptionsTicker implements Runnable {

    final Options owner;

    OptionsTicker(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.handler.post(owner.refreshRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // A throwing sleep clears the interrupt flag; setting it again lets the while
                // check end the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
