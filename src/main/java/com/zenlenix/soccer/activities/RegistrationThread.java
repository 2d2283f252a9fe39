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
        if (!owner.quiet) {
            owner.uiHandler.post(owner.showProgressRunnable);
        }
        owner.register(mode);
        // quiet is read again here, not cached, so show and hide pair up only if it is unchanged
        // during register.
        if (!owner.quiet) {
            owner.uiHandler.post(owner.hideProgressRunnable);
        }
    }
}
