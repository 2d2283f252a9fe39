/*
 * Sends the captured gift on a separate thread, then always posts updateRunnable to the owner's
 * handler. The post has no paused or stopped check.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Gift;

class FreeGiftsSendThread extends Thread {
    final FreeGifts owner;
    private final Gift gift;

   FreeGiftsSendThread(FreeGifts owner, Gift gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void run() {
        this.owner.sendGift(this.gift);
        this.owner.handler.post(this.owner.updateRunnable);
    }
}
