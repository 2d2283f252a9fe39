/*
 * Runnable that wraps WeaponsProduce.showBuyPartsDialog so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceBuyPartsDialogTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceBuyPartsDialogTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showBuyPartsDialog();
    }
}
