package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.Offer;

class GodfatherSaveThread extends Thread {
    final Godfather owner;
    private final Offer unit;
    private final int slot;
    private final PromoItem detail;

   GodfatherSaveThread(Godfather owner, Offer unit, int slot, PromoItem detail) {
        this.owner = owner;
        this.unit = unit;
        this.slot = slot;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Runs availOffer with the unit, slot and detail captured at creation; refresh is skipped
        // once exited, paused or stopped.
        this.owner.availOffer(this.unit, this.slot, this.detail);
        if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
            this.owner.delayHandler.post(this.owner.refreshRunnable);
        }
    }
}
