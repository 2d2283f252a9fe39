package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.Offer;

class GodfatherSaveThread extends Thread {
    final Godfather owner;
    private final Offer offer;
    private final int offerType;
    private final PromoItem promo;

   GodfatherSaveThread(Godfather owner, Offer offer, int offerType, PromoItem promo) {
        this.owner = owner;
        this.offer = offer;
        this.offerType = offerType;
        this.promo = promo;
    }

    @Override
    public void run() {
        // Runs availOffer with the offer, offer type and promo captured at creation; the result
        // is not posted once exited, paused or stopped.
        this.owner.availOffer(this.offer, this.offerType, this.promo);
        if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
            this.owner.delayHandler.post(this.owner.availResultRunnable);
        }
    }
}
