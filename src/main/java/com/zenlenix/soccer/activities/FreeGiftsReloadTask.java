/*
 * Runnable that redisplays a gift, reading selectedGift when the task runs rather than when it is
 * built.
 */
package com.zenlenix.soccer.activities;

class FreeGiftsReloadTask implements Runnable {
    final FreeGifts owner;

   FreeGiftsReloadTask(FreeGifts owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showGift(this.owner.selectedGift);
    }
}
