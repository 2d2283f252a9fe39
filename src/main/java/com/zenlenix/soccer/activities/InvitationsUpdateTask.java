/*
 * Runnable that calls invitations.updateInvitations and nothing else when it runs.
 */
package com.zenlenix.soccer.activities;

class InvitationsUpdateTask implements Runnable {

    final Invitations invitations;

    InvitationsUpdateTask(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void run() {
        invitations.updateInvitations();
    }
}
