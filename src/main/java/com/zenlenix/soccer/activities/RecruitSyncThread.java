package com.zenlenix.soccer.activities;

/**
 * Background worker that fetches the social friends.
 */
class RecruitSyncThread extends Thread {

    final Recruit owner;

    RecruitSyncThread(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on this background thread, not on the UI thread.
        owner.fetchSocialFriends();
        if (!owner.exiting && !owner.paused) {
        }
    }
}
