package com.zenlenix.soccer.activities;

class InvitationsTimedThread extends Thread {

    final Invitations invitations;
    private final long amount;
    private final byte mode;

    InvitationsTimedThread(Invitations inv, long a, byte m) {
        invitations = inv;
        amount = a;
        mode = m;
    }

    @Override
    public void run() {
        // amount and mode are passed through unchanged. refreshRunnable follows only while the
        // screen is still active.
        invitations.processInvitation(amount, mode);
        if (!invitations.paused && !invitations.exiting
                && !invitations.needsReload) {
            invitations.handler.post(invitations.refreshRunnable);
        }
    }
}
