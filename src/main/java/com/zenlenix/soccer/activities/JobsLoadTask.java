package com.zenlenix.soccer.activities;

/**
 * Runnable that updates the energy, health and stamina values, then the time labels.
 */
class JobsLoadTask implements Runnable {

    final Jobs jobs;

    JobsLoadTask(Jobs jobs) {
        this.jobs = jobs;
    }

    @Override
    public void run() {
        jobs.updateEnergyViews();
        jobs.updateTimeLabels();
    }
}
