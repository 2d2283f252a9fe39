/*
 * Runnable that wraps WeaponsProduce.checkUpgradeResult so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceCheckUpgradeTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceCheckUpgradeTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkUpgradeResult();
    }
}
