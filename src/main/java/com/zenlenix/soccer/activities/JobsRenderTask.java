/*
 * Runnable that calls jobs.onJobFinished and nothing else when run.
 */
package com.zenlenix.soccer.activities;

class JobsRenderTask implements Runnable {
    final Jobs jobs;

    JobsRenderTask(Jobs j) {
        jobs = j;
    }

    @Override
    public void run() {

        jobs.onJobFinished();

    }

}
