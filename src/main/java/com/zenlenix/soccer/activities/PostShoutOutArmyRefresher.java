/*
 * Runnable that calls the owner's updateTimers and then updateCurrentValues, in that order, on
 * whatever thread runs it.
 */
package com.zenlenix.soccer.activities;

/**
 * Updates the timers and the current-value labels.
 */
class PostShoutOutArmyRefresher implements Runnable {

    final PostShoutOutArmy owner;

    PostShoutOutArmyRefresher(PostShoutOutArmy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateTimers();
        owner.updateCurrentValues();
    }
}
