/*
 * Runnable that refreshes UpgradeSP's cash timers and then its vitals labels, in that order.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpInitTask implements Runnable {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpInitTask(UpgradeSP owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateCashTimes();
        owner.updateVitalsLabels();
    }
}
