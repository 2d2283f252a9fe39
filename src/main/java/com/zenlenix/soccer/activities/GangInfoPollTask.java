/*
 * Loop that posts statsUpdater to secondaryHandler about once a second until its thread is
 * interrupted.
 */
package com.zenlenix.soccer.activities;

class GangInfoPollTask implements Runnable {
    final GangInfoDialog owner;

   GangInfoPollTask(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            this.owner.secondaryHandler.post(this.owner.statsUpdater);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the while check sees it and
                // the loop stops.
                Thread.currentThread().interrupt();
            }
        }
    }
}
