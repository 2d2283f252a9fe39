/*
 * Runnable wrapper that calls the owner's loadShouts, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Loads the shouts.
 */
class ShoutOutUpdater implements Runnable {

    final ShoutOut owner;

    ShoutOutUpdater(ShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadShouts();
    }
}
