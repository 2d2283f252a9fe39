/*
 * Runnable that calls jobs.onOfferResult and nothing else when run.
 */
package com.zenlenix.soccer.activities;

class JobsPrepareTask implements Runnable {
    final Jobs jobs;

    JobsPrepareTask(Jobs t) {
        jobs = t;
    }

    @Override
    public void run() {
        jobs.onOfferResult();
    }
}
