package com.zenlenix.soccer.activities;

/**
 * Background worker that registers, showing and hiding progress unless quiet.
 */
class RegistrationThread extends Thread {

    final Registration owner;
    private final String mode;

    RegistrationThread(Registration owner, String mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (!owner.exitRequested) {
            owner.handler.post(owner.checkRunnable);
        }
        owner.sendRegistration(mode);
        // exitRequested is read again here, not cached, so show and hide pair up only if it is unchanged
        // during register.
        if (!owner.exitRequested) {
            owner.handler.post(owner.submitRunnable);
        }
    }
}
