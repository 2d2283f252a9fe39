/*
 * Background thread that syncs UpgradeSP to the server. It then posts refreshRunnable to uiHandler
 * unless the activity is exiting, paused or flagged for reload.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpUpdateThread extends Thread {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpUpdateThread(UpgradeSP owner) {
        this.owner = owner;
    }

    public void run() {
        owner.syncToServer();

        if (!owner.exiting && !owner.wasPaused && !owner.needsReload) {
            owner.uiHandler.post(owner.refreshRunnable);
        }
    }
}
