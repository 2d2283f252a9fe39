/*
 * Handles the four callbacks declared by g. On completion it first passes any pending
 * GameState.facebookRequestId to facebookConfig.a with a new FriendInviteListener, then saves the
 * values of facebookSession.c() and d() to LocalStorage under "soccer_userdata". Cancel and the
 * two error callbacks only log.
 */
package com.zenlenix.soccer.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.a.d;
import com.facebook.a.i;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.RPGSApplication;

public class AuthCallback extends BaseAuthListener{
	Context context;
	public AuthCallback(Context context){
		this.context=context;
	}
	@Override
	public void a(Bundle values) {
		// A null id and an empty id are both skipped, so with no pending request only the session
		// values are saved.
		if(GameState.facebookRequestId!=null&&!GameState.facebookRequestId.equals("")){
			RPGSApplication.facebookConfig.a(GameState.facebookRequestId, new FriendInviteListener(context));
		}
		Log.e(" mFacebook_authorize","onComplete");
		String token=RPGSApplication.facebookSession.c();
		long timeLimit=RPGSApplication.facebookSession.d();
		LocalStorage.saveSession(context, "soccer_userdata", token, timeLimit);
		
			}
    @Override
    public void a() {
    	Log.e(" mFacebook_authorize","onCancel ");
	}
    @Override
    public void a(d e) {
    	Log.e(" mFacebook_authorize","onError   "+e.getMessage());
	}
    @Override
    public void a(i e) {
    	Log.e(" mFacebook_authorize","onFacebookError"+e.getMessage());
	}

}
