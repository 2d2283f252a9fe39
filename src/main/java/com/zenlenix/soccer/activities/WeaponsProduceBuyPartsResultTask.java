/*
 * Runnable that wraps WeaponsProduce.onBuyPartsResult so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceBuyPartsResultTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceBuyPartsResultTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onBuyPartsResult();
    }
}
