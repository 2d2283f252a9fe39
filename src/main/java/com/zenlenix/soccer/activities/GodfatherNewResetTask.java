/*
 * Runnable that updates the timers first and then the energy, health and stamina display, each
 * time it runs.
 */
package com.zenlenix.soccer.activities;

class GodfatherNewResetTask implements Runnable {
    final GodfatherNew owner;

   GodfatherNewResetTask(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.updateTimers();
        this.owner.updateEnergyHealthStamina();
    }
}
