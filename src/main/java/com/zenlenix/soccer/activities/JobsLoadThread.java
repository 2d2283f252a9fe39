package com.zenlenix.soccer.activities;

class JobsLoadThread extends Thread {

    final Jobs jobs;

    JobsLoadThread(Jobs t) {
        jobs = t;
    }

    @Override
    public void run() {
        jobs.fetchJobs();
        // jobsLoadedRunnable is posted only if the screen is not exiting, paused or awaiting a
        // reload.
        if (!jobs.exiting && !jobs.paused && !jobs.needsReload) {
            jobs.updateHandler.post(jobs.jobsLoadedRunnable);
        }
    }
}
