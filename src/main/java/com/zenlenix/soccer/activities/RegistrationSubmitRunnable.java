package com.zenlenix.soccer.activities;

/**
 * Submits the registration.
 */
class RegistrationSubmitRunnable implements Runnable {

    final Registration owner;

    RegistrationSubmitRunnable(Registration owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wrapper so handleRegistrationResult can be posted or run as a Runnable.
        owner.handleRegistrationResult();
    }
}
