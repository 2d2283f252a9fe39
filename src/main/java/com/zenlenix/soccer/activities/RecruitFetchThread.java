package com.zenlenix.soccer.activities;

/**
 * Background caller that syncs the Facebook friends, ignoring any failure.
 */
class RecruitFetchThread extends Thread {

    final Recruit owner;

    RecruitFetchThread(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Any exception from the sync ends the thread without reaching the caller.
            owner.syncFacebookFriends();
        } catch (Exception err) {
        }
    }
}
