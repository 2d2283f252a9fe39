/*
 * Runnable that wraps WeaponsProduce.tickTimer so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceTickTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceTickTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tickTimer();
    }
}
