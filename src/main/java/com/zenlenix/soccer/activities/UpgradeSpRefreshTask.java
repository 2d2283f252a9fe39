/*
 * Runnable that wraps UpgradeSP.handleSyncResult so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpRefreshTask implements Runnable {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpRefreshTask(UpgradeSP owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handleSyncResult();
    }
}
