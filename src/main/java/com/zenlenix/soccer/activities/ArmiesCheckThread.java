/*
 * Loads armies on a separate thread, then posts updateRunnable to the owner's handler unless the
 * owner has paused, stopped or been destroyed in the meantime.
 */
package com.zenlenix.soccer.activities;

class ArmiesCheckThread extends Thread {
    final ArmiesList owner;

   ArmiesCheckThread(ArmiesList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadArmies();
        if (!this.owner.paused && !this.owner.stopped && !this.owner.destroyed) {
            this.owner.handler.post(this.owner.updateRunnable);
        }
    }
}
