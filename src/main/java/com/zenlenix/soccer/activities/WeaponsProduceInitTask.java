/*
 * Runnable that wraps WeaponsProduce.initViews so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceInitTask implements Runnable {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceInitTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initViews();
    }
}
