/*
 * Runnable that starts authorization on the application-wide session, with the owner as the
 * activity and the permission list from ActivityRefs.
 */
package com.zenlenix.soccer.activities;

import com.zenlenix.football.worldcup2014.RPGSApplication;
import com.zenlenix.soccer.preferences.ActivityRefs;

/**
 * Starts the Facebook authorization.
 * RecruitFacebookListener receives the result.
 */
class RecruitFacebookLogin implements Runnable {

    final Recruit owner;

    RecruitFacebookLogin(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each run creates a new RecruitFacebookListener bound to this owner, so every authorize
        // call gets its own callback.
        RPGSApplication.facebookSession
                .authorize(
                        owner,
                        ActivityRefs.facebookPermissions,
                        -1,
                        new RecruitFacebookListener(owner));
    }
}
