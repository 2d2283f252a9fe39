package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Offer;

class GodfatherNewLoadThread extends Thread {
    private final Offer card;
    private final boolean isBundle;
    private final String custom;
    final GodfatherNew owner;

   GodfatherNewLoadThread(GodfatherNew owner, Offer card, boolean isBundle, String custom) {
        this.owner = owner;
        this.card = card;
        this.isBundle = isBundle;
        this.custom = custom;
    }

    @Override
    public void run() {
        // Gender and profile value are passed as -1, unlike the add thread which supplies them; the
        // update is skipped once destroyed, paused or stopped.
        this.owner.sendOfferRequest(this.card, this.isBundle, this.custom, -1, -1);
        if (!this.owner.destroyed && !this.owner.paused && !this.owner.stopped) {
            this.owner.delayHandler.post(this.owner.offerAvailedRunnable);
        }
    }
}
