package com.zenlenix.soccer.activities;

/**
 * ShoutOutShowThread - runs ShoutOut's private action with true, then posts the update
 */
class ShoutOutShowThread extends Thread {
    /** Parent activity reference */
    final ShoutOut owner;

    ShoutOutShowThread(ShoutOut owner) {
        this.owner = owner;
    }

    /**
     * Runs the action first; the UI update is skipped once the activity is exiting, paused or
     * stopped.
     */
    @Override
    public void run() {
        owner.fetchShouts(true);

        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.updateRunnable);
        }
    }
}
