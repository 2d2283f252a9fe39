/*
 * Shows a progress dialog, posts the current gang id and the package name from the intent extras
 * to gw_loggame.aspx, and then ends the process. onCreate starts a ReportErrThread with the
 * package name. sendReport clears the shared game state before posting, and exitApp dismisses the
 * dialog, finishes the main activity and kills the process. Back is swallowed while this screen is
 * up.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.HashMap;

public class ReportErr extends RPGParentActivity
{
	private ProgressDialog progressDialog ;

	final Handler handler = new Handler();
	
	final Runnable uiUpdater = new ReportErrRunnable(this) ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.report_err);
			Bundle bundle = getIntent().getExtras();
			// A missing extras bundle throws here, and the catch finishes the screen.
			String packageName = bundle.getString("packageName");
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage((CharSequence) (String.valueOf(this.getString(R.string.txt_load)) + "..."));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			ReportErrThread sendThread = new ReportErrThread(this,packageName);
			sendThread.start();
		}
		catch(Exception ex)
		{
			Log.e(this.getString(R.string.tag_exception_oncreate), "ERROR IN ReportErr: "+ex.toString());
			this.finish();
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true ;
		return super.onKeyDown(keyCode, event);
	}
	
	final void exitApp()
	{
		try
		{
			if(this.progressDialog != null)
			{
				this.progressDialog.dismiss();
			}
		}
		catch(Exception ex) 
		{
		}
		// ActivityRefs.mainActivity must be set; a null here throws outside any try.
		if (!ActivityRefs.mainActivity.isFinishing())
		{
			try
			{
				ActivityRefs.mainActivity.finish();
			}
			catch (Exception e)
			{}
		}
		// killProcess ends this process, so System.exit and finish are reached only if it returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
		this.finish();
	}
	
	
	final void sendReport(String packageName)
	{
		String xmlResponse = "";
		try
		{
			HashMap<String, String> Parameters = new HashMap<String, String>();
			// The gang id is read before gang is cleared; putting these lines after the clearing
			// would dereference null.
			Parameters.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			Parameters.put("PackageName", packageName);
			GameState.gang = null;
			GameState.playerSession = null;
			GameState.cachedDetails = null;
			GameState.cachedProfile = null;
			GameState.cachedList = null;
			xmlResponse = ServerApi.post("gw_loggame.aspx", Parameters);
		}
		catch (Exception ex)
		{
		}
		// The reply is not used, so the post and the cleared state are the method's only effects.
		if (!xmlResponse.equals(""))
		{
		}
	}


}
