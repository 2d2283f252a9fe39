package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

class WeaponsCraftThread extends Thread {
    /** Parent activity reference */
    final Weapons owner;

    private final Weapon value1;
    private final int value2;
    private final int value3;


    WeaponsCraftThread(Weapons owner, Weapon item, int quality, int index) {
        this.owner = owner;
        this.value1 = item;
        this.value2 = quality;
        this.value3 = index;
    }

    @Override
    public void run() {
        owner.applyTrade(value1, value2, value3);
        try {
            // Waits half a second after completeTrade; an interrupted sleep is ignored.
            Thread.sleep(500);
        } catch (Exception ignored) {
        }
        // The stamina update is skipped when exiting, paused or a stats reload is pending.
        if (!owner.closing && !owner.wasPaused && !owner.needsStatsReload) {
            owner.statsHandler.post(owner.staminaRunnable);
        }
    }
}
