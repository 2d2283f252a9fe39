package com.zenlenix.soccer.activities;

/**
 * Background task: marks the activity busy and then posts the update task
 * unless it was stopped, cancelled or failed.
 */
class ArmyShoutOutSender extends Thread {

    final ArmyShoutOut owner;

    ArmyShoutOutSender(ArmyShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Set before the flag check, so the busy state is set even when the update is dropped.
        ArmyShoutOut.setBusy(owner, true);
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.updateTask);
        }
    }
}
