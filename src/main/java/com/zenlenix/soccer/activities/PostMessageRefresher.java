package com.zenlenix.soccer.activities;

/**
 * Updates the timers and the current-value labels.
 */
class PostMessageRefresher implements Runnable {

    final PostMessage owner;

    PostMessageRefresher(PostMessage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Timers are updated before the current values on each call.
        owner.updateTimers();
        owner.updateCurrentValues();
    }
}
