package com.zenlenix.soccer.activities;

/**
 * ArmyShoutOutLoadThread - loads army shout out data in the background
 */
class ArmyShoutOutLoadThread extends Thread {
    /** Parent activity reference */
    final ArmyShoutOut owner;

    ArmyShoutOutLoadThread(ArmyShoutOut owner) {
        this.owner = owner;
    }

    public void run() {
        owner.loadData();

        // loadData always runs; only posting loadRunnable is skipped when exiting, paused or
        // stopped.
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.uiHandler.post(owner.loadRunnable);
        }
    }
}
