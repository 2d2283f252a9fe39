/*
 * Loops until its thread is interrupted, posting ShoutOut's tickerRunnable to tickHandler about
 * once a second.
 */
package com.zenlenix.soccer.activities;

/**
 * ShoutOutTickerTask - background ticker for updates
 */
class ShoutOutTickerTask implements Runnable {
    /** Parent activity reference */
    final ShoutOut owner;

    ShoutOutTickerTask(ShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(!Thread.currentThread( ).isInterrupted()) {
            owner.tickHandler.post(owner.tickerRunnable );
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // A sleep that throws clears the interrupt flag, so it is set again here; without
                // this the loop would keep ticking.
                Thread.currentThread().interrupt();
            }
        }
    }
}
