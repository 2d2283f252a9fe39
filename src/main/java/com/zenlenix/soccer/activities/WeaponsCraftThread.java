package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

class WeaponsCraftThread extends Thread {
    /** Parent activity reference */
    final Weapons owner;

    private final Weapon item;
    private final int count;
    private final int tradeType;


    WeaponsCraftThread(Weapons owner, Weapon item, int count, int tradeType) {
        this.owner = owner;
        this.item = item;
        this.count = count;
        this.tradeType = tradeType;
    }

    @Override
    public void run() {
        owner.applyTrade(item, count, tradeType);
        try {
            // Waits half a second after completeTrade; an interrupted sleep is ignored.
            Thread.sleep(500);
        } catch (Exception ignored) {
        }
        // The trade result is skipped when exiting, paused or a stats reload is pending.
        if (!owner.closing && !owner.wasPaused && !owner.needsStatsReload) {
            owner.statsHandler.post(owner.tradeResultRunnable);
        }
    }
}
