/*
 * Loop that posts tickRunnable to uiHandler about once a second until its thread is interrupted.
 */
package com.zenlenix.soccer.activities;

class GodfatherPollTask implements Runnable {
    final Godfather owner;

   GodfatherPollTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            this.owner.uiHandler.post(this.owner.tickRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so it is set again here and the
                // while check can stop the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
