/*
 * Loop for a background thread that posts refreshTask to the owner's pollHandler, then waits one
 * second, until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Repeating ticker that posts the refresh task every second until
 * interrupted.
 */
class PostMessageTicker implements Runnable {

    final PostMessage owner;

    PostMessageTicker(PostMessage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.pollHandler.post(owner.refreshTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // Sleep clears the interrupt flag when it throws; restoring it makes the loop
                // condition false, so the thread ends.
                Thread.currentThread().interrupt();
            }
        }
    }
}
