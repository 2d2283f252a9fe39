/*
 * Runnable that calls the owner's setAutoRefresh with true, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Turns auto refresh on.
 */
class ShoutOutToggleRunnable implements Runnable {

    final ShoutOut owner;

    ShoutOutToggleRunnable(ShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setAutoRefresh(true);
    }
}
