/*
 * Runnable that fills in the offers through populateOffers and ignores any exception that call
 * throws.
 */
package com.zenlenix.soccer.activities;

class GodfatherJobTask implements Runnable {
    final Godfather owner;

   GodfatherJobTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.populateOffers();
        } catch (Exception e) {
        }
    }
}
