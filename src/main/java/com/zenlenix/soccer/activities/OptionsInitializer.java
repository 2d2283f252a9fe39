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
        // The time labels first, then the energy, health and stamina values.
        owner.updateTimeLabels();
        owner.updateEnergyHealthStamina();
    }
}
