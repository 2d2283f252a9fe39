/*
 * Runnable that calls jobs.displayJobs and nothing else when run.
 */
package com.zenlenix.soccer.activities;

class JobsRefreshTask implements Runnable {
    final Jobs jobs;

    JobsRefreshTask(Jobs j) {
        jobs = j;
    }

    @Override
    public void run() {

        jobs.displayJobs();

    }

}
