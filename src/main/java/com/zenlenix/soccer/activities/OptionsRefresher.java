/*
 * Runnable wrapper that calls the owner's onLoadResult, so that call can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Runs the options fetch.
 */
class OptionsRefresher implements Runnable {

    final Options owner;

    OptionsRefresher(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onLoadResult();
    }
}
