/*
 * Runnable that calls finishOfferResult on the owner, so that call can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

class GodfatherNewMenuTask implements Runnable {
    final GodfatherNew owner;

   GodfatherNewMenuTask(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finishOfferResult();
    }
}
