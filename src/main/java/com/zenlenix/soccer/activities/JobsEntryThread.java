/*
 * Thread that applies a purchase of qty of the given weapon and waits half a second. It then posts
 * itemPurchasedRunnable to resultHandler only if exiting, paused and needsReload are all false.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

class JobsEntryThread extends Thread {

    final Jobs jobs;
    private final Weapon weapon;
    private final int qty;

    JobsEntryThread(Jobs j, Weapon weapon, int qty) {
        jobs = j;
        this.weapon = weapon;
        this.qty = qty;
    }

    @Override
    public void run() {

        jobs.applyItemPurchase(weapon, qty);

        // An interrupted or failed pause is ignored, so the post check below still runs.
        try {
            Thread.sleep(500);
        } catch (Exception e) {

        }

        if (!jobs.exiting && !jobs.paused && !jobs.needsReload) {
            jobs.resultHandler.post(jobs.itemPurchasedRunnable);
        }

    }

}
