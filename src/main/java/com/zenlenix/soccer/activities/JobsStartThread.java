package com.zenlenix.soccer.activities;

class JobsStartThread extends Thread {

    final Jobs jobs;

    JobsStartThread(Jobs str) {
        jobs = str;
    }

    @Override
    public void run() {
        jobs.syncPlayerStats();
        // Posts expTicker after syncPlayerStats returns, whatever the screen state.
        jobs.delayHandler.post(jobs.expTicker);

    }
}
