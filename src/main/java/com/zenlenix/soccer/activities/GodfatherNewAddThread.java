package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Offer;

class GodfatherNewAddThread extends Thread {
    private final int count;
    private final Offer card;
    private final int index;
    final GodfatherNew owner;

   GodfatherNewAddThread(GodfatherNew owner, Offer card, int index, int count) {
        this.owner = owner;
        this.card = card;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        // Sends without notification or message, passing the captured index and count; the update
        // is posted only if not destroyed, paused or stopped.
        this.owner.sendOfferRequest(this.card, false, null, this.index, this.count);
        if (!this.owner.destroyed && !this.owner.paused && !this.owner.stopped) {
            this.owner.delayHandler.post(this.owner.offerAvailedRunnable);
        }
    }
}
