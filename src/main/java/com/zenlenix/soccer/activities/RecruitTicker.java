/*
 * Loop for its own thread that posts refreshStatsRunnable to the owner's handler, then sleeps one
 * second, until interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Ticker task: posts the stats refresh every second until interrupted.
 */
class RecruitTicker implements Runnable {

    final Recruit owner;

    RecruitTicker(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.handler.post(owner.refreshStatsRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException consumed) {
                // Sleep has cleared the interrupt flag; restoring it lets the while condition end
                // the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
