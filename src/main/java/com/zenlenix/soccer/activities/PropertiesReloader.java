/*
 * Runnable wrapper that calls the owner's reload, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Reloads the properties.
 */
class PropertiesReloader implements Runnable {

    final Properties owner;

    PropertiesReloader(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
