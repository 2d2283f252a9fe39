package com.zenlenix.soccer.activities;

/**
 * Background worker that registers, showing and hiding progress unless quiet.
 */
class RegistrationThread extends Thread {

    final Registration owner;
    private final String friendCode;

    RegistrationThread(Registration owner, String friendCode) {
        this.owner = owner;
        this.friendCode = friendCode;
    }

    @Override
    public void run() {
        if (!owner.exitRequested) {
            owner.handler.post(owner.checkRunnable);
        }
        owner.sendRegistration(friendCode);
        // exitRequested is read again here, not cached, so show and hide pair up only if it is unchanged
        // during register.
        if (!owner.exitRequested) {
            owner.handler.post(owner.submitRunnable);
        }
    }
}
