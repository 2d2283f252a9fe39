package com.zenlenix.soccer.activities;

/**
 * ArmyShoutOutHideThread - loads ArmyShoutOut's first page of shout-outs, then posts the update
 */
class ArmyShoutOutHideThread extends Thread {
    /** Parent activity reference */
    final ArmyShoutOut owner;

    ArmyShoutOutHideThread(ArmyShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArmyShoutOut.fetchShoutOuts(owner, false);

        // Only posts the update while the activity is not exiting, paused or stopped; otherwise
        // the result is dropped.
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.updateRunnable);
        }
    }
}
