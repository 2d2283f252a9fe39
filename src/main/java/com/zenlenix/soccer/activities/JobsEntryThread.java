package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

class JobsEntryThread extends Thread {

    final Jobs jobs;
    private final Weapon entry;
    private final int index;

    JobsEntryThread(Jobs j, Weapon w, int i) {
        jobs = j;
        entry = w;
        index = i;
    }

    @Override
    public void run() {

        jobs.applyItemPurchase(entry, index);

        // Waits half a second after the purchase before the screen-state check. The wait happens
        // even if the screen has gone.
        try {
            Thread.sleep(500);
        } catch (Exception e) {

        }

        if (!jobs.exiting && !jobs.paused && !jobs.needsReload) {
            jobs.resultHandler.post(jobs.gangTicker);
        }

    }

}
