/*
 * Runnable that wraps UpgradeSP.showUpgradeResult so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpLoadTask implements Runnable {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpLoadTask(UpgradeSP owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showUpgradeResult();
    }
}
