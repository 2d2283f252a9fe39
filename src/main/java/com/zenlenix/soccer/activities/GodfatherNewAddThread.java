package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Offer;

class GodfatherNewAddThread extends Thread {
    private final int profileValue;
    private final Offer card;
    private final int gender;
    final GodfatherNew owner;

   GodfatherNewAddThread(GodfatherNew owner, Offer card, int gender, int profileValue) {
        this.owner = owner;
        this.card = card;
        this.gender = gender;
        this.profileValue = profileValue;
    }

    @Override
    public void run() {
        // Sends as a single offer without a custom value, passing the captured gender and profile
        // value; the update is posted only if not destroyed, paused or stopped.
        this.owner.sendOfferRequest(this.card, false, null, this.gender, this.profileValue);
        if (!this.owner.destroyed && !this.owner.paused && !this.owner.stopped) {
            this.owner.delayHandler.post(this.owner.offerAvailedRunnable);
        }
    }
}
