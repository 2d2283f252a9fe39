package com.zenlenix.soccer.activities;

/**
 * Posts the tick runnable to the handler once a second until the thread
 * is interrupted.
 */
class OffersTicker implements Runnable {

    final Offers owner;

    OffersTicker(Offers owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.handler.post(owner.tickRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException consumed) {
                // Restores the interrupt flag that sleep cleared, so the loop condition sees it
                // and the thread ends.
                Thread.currentThread().interrupt();
            }
        }
    }
}
