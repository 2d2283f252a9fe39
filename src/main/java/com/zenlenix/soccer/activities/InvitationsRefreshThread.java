/*
 * Thread that runs loadInvitations, then posts displayRunnable to handler only when paused,
 * exiting and needsReload are all false.
 */
package com.zenlenix.soccer.activities;

class InvitationsRefreshThread extends Thread {

    final Invitations invitations;

    InvitationsRefreshThread(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void run() {
        invitations.loadInvitations();
        if (!invitations.paused && !invitations.exiting
                && !invitations.needsReload) {
            invitations.handler.post(invitations.displayRunnable);
        }
    }
}
