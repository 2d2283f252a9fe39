/*
 * Posts jobs.tickRunnable to refreshHandler about once a second, until the thread running this
 * loop is interrupted.
 */
package com.zenlenix.soccer.activities;

class JobsTickerLoop implements Runnable {

    final Jobs jobs;

    JobsTickerLoop(Jobs t) {
        jobs = t;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            jobs.refreshHandler.post(jobs.tickRunnable);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again after sleep cleared it, which ends the loop.
                Thread.currentThread().interrupt();
            }
        }

    }

}
