package com.zenlenix.soccer.activities;

/**
 * Runnable that updates the job timers, then the energy texts.
 */
class JobsLoadTask implements Runnable {

    final Jobs jobs;

    JobsLoadTask(Jobs jobs) {
        this.jobs = jobs;
    }

    @Override
    public void run() {
        jobs.updateTimers();
        jobs.refreshStats();
    }
}
