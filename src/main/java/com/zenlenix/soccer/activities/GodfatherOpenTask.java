/*
 * Runnable that shows the avail result through showAvailResult when it is posted to a handler.
 */
package com.zenlenix.soccer.activities;

class GodfatherOpenTask implements Runnable {
    final Godfather owner;

   GodfatherOpenTask(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showAvailResult();
    }
}
