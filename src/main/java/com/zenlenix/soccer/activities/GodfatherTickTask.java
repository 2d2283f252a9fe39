package com.zenlenix.soccer.activities;

/**
 * The 1 s tick GodfatherPollTask posts: the timer labels, then energy, health and stamina.
 */
class GodfatherTickTask implements Runnable {
    final Godfather owner;

   GodfatherTickTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshTimers();
        this.owner.refreshEnergyHealthStamina();
    }
}
