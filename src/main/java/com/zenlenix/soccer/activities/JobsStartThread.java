package com.zenlenix.soccer.activities;

class JobsStartThread extends Thread {

    final Jobs jobs;

    JobsStartThread(Jobs j) {
        jobs = j;
    }

    @Override
    public void run() {
        jobs.syncPlayerStats();
        // Posts syncedRunnable after syncPlayerStats returns, whatever the screen state.
        jobs.delayHandler.post(jobs.syncedRunnable);

    }
}
