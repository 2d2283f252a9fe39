/*
 * Authorization callback for the Recruit activity: on success it asks for the friend list, with
 * RecruitFriendsListener handling the reply, and stores the session's access token and expiry;
 * cancel and both error paths only log.
 */
package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.util.Log;

import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.zenlenix.football.worldcup2014.RPGSApplication;

/**
 * Handles the Facebook authorization result: requests the friend list and
 * stores the access token and its expiry.
 */
public class RecruitFacebookListener
        extends com.zenlenix.soccer.facebook.BaseAuthListener {

    final Recruit owner;

    public RecruitFacebookListener(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        Log.e(" mFacebook_authorize", "onCancel ");
    }

    @Override
    public void onComplete(Bundle values) {

        try {
            Bundle bundle = new Bundle();
            // The request asks for only the name, picture and location fields of each friend.
            bundle.putString("fields", "name, picture, location");

            // The friends request is issued before the token is stored; if it throws, the catch
            // below skips storing.
            RPGSApplication.facebookConfig.request("me/friends", bundle,
                    new RecruitFriendsListener(owner));

            Log.e(" mFacebook_authorize", "onComplete");
            String token = RPGSApplication.facebookSession.getAccessToken();
            long expiry = RPGSApplication.facebookSession.getAccessExpires();

            // Stored under the key soccer_userdata, with the owner activity as context.
            LocalStorage.store(
                    owner,
                    "soccer_userdata", token, expiry);
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the caller never sees them.
            Log.e(" mFacebook_authorize", "onComplete failed", e);
        }
    }

    @Override
    public void onError(com.facebook.a.d error) {
        Log.e(" mFacebook_authorize",
                "onError   " + error.getMessage());
    }

    @Override
    public void onFacebookError(com.facebook.a.i error) {
        Log.e(" mFacebook_authorize", "onFacebookError" + error.getMessage());
    }
}
