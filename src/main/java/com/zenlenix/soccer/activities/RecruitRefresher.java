package com.zenlenix.soccer.activities;

/**
 * Updates the time labels and the current stats.
 */
class RecruitRefresher implements Runnable {

    final Recruit owner;

    RecruitRefresher(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Time labels are updated before the current stats on each call.
        owner.updateTimeLabels();
        owner.updateCurrentStats();
    }
}
