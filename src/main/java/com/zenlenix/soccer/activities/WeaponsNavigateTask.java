/*
 * Runnable that wraps Weapons.navigateToSelected so a handler can run it later.
 */
package com.zenlenix.soccer.activities;

class WeaponsNavigateTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsNavigateTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.navigateToSelected();
    }
}
