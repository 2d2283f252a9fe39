package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TimeField;

class JobsItemThread extends Thread {

    final Jobs jobs;
    private final Job item;

    JobsItemThread(Jobs j, Job j2) {
        jobs = j;
        item = j2;
    }

    @Override
    public void run() {

        // runJob runs off the UI thread. healthTicker is posted only while the screen is still
        // active.
        jobs.runJob(item);

        if (!jobs.exiting && !jobs.paused && !jobs.needsReload) {
            jobs.updateHandler.post(jobs.healthTicker);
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
