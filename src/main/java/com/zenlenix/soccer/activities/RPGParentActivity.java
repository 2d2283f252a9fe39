/*
 * Base activity for game screens that wires in analytics: Flurry sessions open in onStart and
 * close in onStop, GameAnalytics sessions start in onResume and stop in onPause, and key presses
 * reaching this class are logged with the screen's class name. Each analytics call sits in its own
 * try block, so a failure there never interrupts the lifecycle.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.gameanalytics.android.GameAnalytics;
import com.geniteam.roleplayinggame.utils.Constants;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.HashMap;

public class RPGParentActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			new com.playhaven.src.publishersdk.a.a(this).a();
		}
		catch(Exception e){
			
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(this, ActivityRefs.flurryApiKey);
			AppUtils.setFlurryUserId(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			// The simple class name tells which subclass screen sent the key, for example
			// "PostShoutOutArmy".
			param.put(Constants.KEY_ACTIVITY_NAME, getClass().getSimpleName()+"");
			AppUtils.logEventWithParams(Constants.EVENT_KEY_DOWN, param);
		} catch (Exception ex) {
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try {
			GameAnalytics.stopSession();
		} catch (Exception ex) {
		}
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		try {
			GameAnalytics.startSession(this);
		} catch (Exception ex) {
		}
	}


}
