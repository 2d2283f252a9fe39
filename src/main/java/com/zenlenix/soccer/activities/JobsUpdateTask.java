/*
 * Runnable that calls jobs.navigateAfterSync and nothing else when run.
 */
package com.zenlenix.soccer.activities;

class JobsUpdateTask implements Runnable {

    final Jobs jobs;

    JobsUpdateTask(Jobs t) {
        jobs = t;
    }

    @Override
    public void run() {
        jobs.navigateAfterSync();
    }

}
