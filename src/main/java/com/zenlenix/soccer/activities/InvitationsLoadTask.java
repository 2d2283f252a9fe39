/*
 * Runnable that updates the Invitations timers first and then its views, in that order.
 */
package com.zenlenix.soccer.activities;

class InvitationsLoadTask implements Runnable {

    final Invitations invitations;

    InvitationsLoadTask(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void run() {
        invitations.updateTimers();
        invitations.updateViews();
    }
}
