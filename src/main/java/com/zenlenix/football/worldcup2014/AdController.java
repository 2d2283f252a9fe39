/*
 * Keeps the object returned by a_2.a() in adManager and binds it to one Activity. start configures
 * it with the id and signature from ActivityRefs, while pause and resume pass the activity to it.
 */
package com.zenlenix.football.worldcup2014;

import com.a.a.a_2;
import android.app.Activity;
import com.zenlenix.soccer.preferences.ActivityRefs;

public class AdController {
	private Activity dashboard;
	private a_2 adManager;
	
	public AdController(Activity dashboard) {
		this.dashboard = dashboard;
	}
	
	public void start() {
		try
		{
		adManager = a_2.a();
		adManager.a(dashboard, ActivityRefs.adAppId, ActivityRefs.adAppSignature, null);
		adManager.b();
		adManager.c();
		}
		catch(Exception e){}
	}
	
	public void pause() {
		 try{
		 adManager.a(dashboard);
	}
		catch(Exception e)
		 {}
	}
	
	public void resume() {
		 try
		 {
		 adManager.b(dashboard);
		 }
		catch(Exception e)
		 {}
	}
	
	/**
	 * Unguarded, unlike the other methods: before start assigns adManager, this throws
	 * NullPointerException.
	 */
	public boolean isReady() {
		return adManager.g();
	}
	
}
