/*
 * Loop for its own thread: posts refreshTask to the owner's mainHandler, sleeps one second, and
 * repeats until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Timer driver. Posts the refresh task every second until interrupted.
 */
class PostShoutOutTicker implements Runnable {

    final PostShoutOut owner;

    PostShoutOutTicker(PostShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.mainHandler.post(owner.refreshTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // Sleep clears the interrupt flag as it throws; restoring it lets the while
                // condition end the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
