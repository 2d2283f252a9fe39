/*
 * Polling loop that posts refreshRunnable to the owner's handler about once a second until the
 * thread running it is interrupted.
 */
package com.zenlenix.soccer.activities;

class GangCodePollTask implements Runnable {
    final GangFriendCodeDialog owner;

   GangCodePollTask(GangFriendCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            this.owner.handler.post(this.owner.refreshRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so the flag is set again here.
                // Without this the while check never sees the interrupt and the loop never ends.
                Thread.currentThread().interrupt();
            }
        }
    }
}
