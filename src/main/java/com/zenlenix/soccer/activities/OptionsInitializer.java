package com.zenlenix.soccer.activities;

/**
 * Loads the settings and applies them.
 */
class OptionsInitializer implements Runnable {

    final Options owner;

    OptionsInitializer(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Settings must be loaded before they are applied, so this order matters.
        owner.loadSettings();
        owner.applySettings();
    }
}
