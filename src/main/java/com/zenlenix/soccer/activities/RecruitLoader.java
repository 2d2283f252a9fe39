/*
 * Runnable wrapper that calls the owner's onInviteResult, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Handles the invite result.
 */
class RecruitLoader implements Runnable {

    final Recruit owner;

    RecruitLoader(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onInviteResult();
    }
}
