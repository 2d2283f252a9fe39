package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TimeField;

class JobsItemThread extends Thread {

    final Jobs jobs;
    private final Job job;

    JobsItemThread(Jobs j, Job job) {
        jobs = j;
        this.job = job;
    }

    @Override
    public void run() {

        // runJob runs off the UI thread. jobFinishedRunnable is posted only while the screen is
        // still active.
        jobs.runJob(job);

        if (!jobs.exiting && !jobs.paused && !jobs.needsReload) {
            jobs.updateHandler.post(jobs.jobFinishedRunnable);
        }

        // A timer standing at 0:00 is about to roll over; give it a second first
        if (Countdown.energyTimer.get(TimeField.MINUTES) == 0
                && Countdown.energyTimer.get(TimeField.SECONDS) == 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {

            }
        }

        // Set after any wait above, so the reset follows the energy timer rolling past 0:00.
        GameState.energyTimerReset = true;

    }

}
