/*
 * Runnable that calls refreshInvitations(true) on the Invitations screen and does nothing more.
 */
package com.zenlenix.soccer.activities;

class InvitationsRefreshTask implements Runnable {

    final Invitations invitations;

    InvitationsRefreshTask(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void run() {
        invitations.refreshInvitations(true);

    }
}
