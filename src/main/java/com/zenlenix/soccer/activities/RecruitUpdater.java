/*
 * Runnable wrapper that calls the owner's openFacebookFriends, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Opens the Facebook friends.
 */
class RecruitUpdater implements Runnable {

    final Recruit owner;

    RecruitUpdater(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openFacebookFriends();
    }
}
