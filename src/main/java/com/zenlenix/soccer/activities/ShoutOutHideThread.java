package com.zenlenix.soccer.activities;

/**
 * ShoutOutHideThread - runs ShoutOut's private action with false, then posts the update
 */
class ShoutOutHideThread extends Thread {
    /** Parent activity reference */
    final ShoutOut owner;

    ShoutOutHideThread(ShoutOut owner) {
        this.owner = owner;
    }

    /**
     * Runs the action first; the UI update is skipped once the activity is exiting, paused or
     * stopped.
     */
    @Override
    public void run() {
        owner.fetchShouts(false);

        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.updateRunnable);
        }
    }
}
