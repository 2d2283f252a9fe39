/*
 * Runnable that wraps WeaponsProduce.finishSync so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceFinishSyncTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceFinishSyncTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishSync();
    }
}
