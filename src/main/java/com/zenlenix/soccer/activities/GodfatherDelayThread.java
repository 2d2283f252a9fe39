/*
 * Waits six seconds, then calls b() on contentRequest and then on purchaseRequest, skipping either
 * one that is null.
 */
package com.zenlenix.soccer.activities;

class GodfatherDelayThread extends Thread {
    final Godfather owner;

   GodfatherDelayThread(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An interrupt during the sleep or any exception from b() ends the thread silently. If the
        // first b() throws, the second is skipped.
        try {
            Thread.sleep(6000);
            if (this.owner.contentRequest != null) {
                this.owner.contentRequest.b();
            }
            if (this.owner.purchaseRequest != null) {
                this.owner.purchaseRequest.b();
            }
        } catch (Exception e) {
        }
    }
}
