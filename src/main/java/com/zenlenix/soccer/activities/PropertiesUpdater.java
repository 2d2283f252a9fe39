/*
 * Runnable wrapper that calls the owner's updateStatus, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Runs one status update.
 */
class PropertiesUpdater implements Runnable {

    final Properties owner;

    PropertiesUpdater(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateStatus();
    }
}
