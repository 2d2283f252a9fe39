/*
 * Loops until its thread is interrupted, posting Weapons' refreshRunnable to uiHandler about once
 * a second.
 */
package com.zenlenix.soccer.activities;

class WeaponsTickerTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsTickerTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            owner.uiHandler.post(owner.refreshRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // A throwing sleep clears the interrupt flag; setting it again lets the loop end.
                Thread.currentThread().interrupt();
            }
        }
    }
}
