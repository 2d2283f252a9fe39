package com.zenlenix.soccer.activities;

/**
 * Loads the properties and populates the views.
 */
class PropertiesInitializer implements Runnable {

    final Properties owner;

    PropertiesInitializer(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Properties are loaded before the views are populated from them.
        owner.loadProperties();
        owner.populateViews();
    }
}
