/*
 * Runnable that applies the weapon image through setWeaponImage, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

class GodfatherLoadTask implements Runnable {
    final Godfather owner;

   GodfatherLoadTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setWeaponImage();
    }
}
