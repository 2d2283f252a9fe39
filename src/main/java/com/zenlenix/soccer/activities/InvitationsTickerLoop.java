/*
 * Posts invitations.tickRunnable to uiHandler about once a second, so each tick runs on the
 * handler's thread, until this thread is interrupted.
 */
package com.zenlenix.soccer.activities;

class InvitationsTickerLoop implements Runnable {

    final Invitations invitations;

    InvitationsTickerLoop(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            invitations.uiHandler.post(invitations.tickRunnable);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the loop exits.
                Thread.currentThread().interrupt();
            }
        }
    }

}
