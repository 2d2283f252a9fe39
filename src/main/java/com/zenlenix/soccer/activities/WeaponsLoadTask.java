/*
 * Runnable that wraps Weapons.loadWeaponLists so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsLoadTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsLoadTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadWeaponLists();
    }
}
