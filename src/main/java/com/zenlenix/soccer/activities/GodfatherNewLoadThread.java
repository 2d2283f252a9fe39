package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Offer;

class GodfatherNewLoadThread extends Thread {
    private final Offer card;
    private final boolean notify;
    private final String message;
    final GodfatherNew owner;

   GodfatherNewLoadThread(GodfatherNew owner, Offer card, boolean notify, String message) {
        this.owner = owner;
        this.card = card;
        this.notify = notify;
        this.message = message;
    }

    @Override
    public void run() {
        // Index and count are passed as -1, unlike the add thread which supplies them; the update
        // is skipped once destroyed, paused or stopped.
        this.owner.sendOfferRequest(this.card, this.notify, this.message, -1, -1);
        if (!this.owner.destroyed && !this.owner.paused && !this.owner.stopped) {
            this.owner.delayHandler.post(this.owner.offerAvailedRunnable);
        }
    }
}
