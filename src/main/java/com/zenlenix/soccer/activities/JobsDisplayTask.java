/*
 * Runnable that calls onItemPurchased with jobs.buyingItem, read when the task runs rather than
 * when it is built.
 */
package com.zenlenix.soccer.activities;

class JobsDisplayTask implements Runnable {

    final Jobs jobs;

    JobsDisplayTask(Jobs t) {
        jobs = t;
    }

    @Override
    public void run() {

        jobs.onItemPurchased(jobs.buyingItem);
    }

}
