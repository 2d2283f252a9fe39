package com.zenlenix.soccer.activities;

class InvitationsTimedThread extends Thread {

    final Invitations invitations;
    private final long id;
    private final byte mode;

    InvitationsTimedThread(Invitations inv, long id, byte mode) {
        invitations = inv;
        this.id = id;
        this.mode = mode;
    }

    @Override
    public void run() {
        // id and mode are passed through unchanged. refreshRunnable follows only while the
        // screen is still active.
        invitations.processInvitation(id, mode);
        if (!invitations.paused && !invitations.exiting
                && !invitations.needsReload) {
            invitations.handler.post(invitations.refreshRunnable);
        }
    }
}
