package com.zenlenix.soccer.activities;

/**
 * Runs the registration check.
 */
class RegistrationCheckRunnable implements Runnable {

    final Registration owner;

    RegistrationCheckRunnable(Registration owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wrapper so showRegisteringMessage can be posted or run as a Runnable.
        owner.showRegisteringMessage();
    }
}
