/*
 * Posted by FacebookLoginCheckThread after its session check. It dismisses the dialog's progress
 * dialog, shows a not-connected alert unless the thread set pendingText to "success", and makes
 * the feed button clickable again.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;

import com.zenlenix.football.worldcup2014.R;

/**
 * Presents the not-connected error message if needed and makes
 * the feed button clickable again.
 */
class FacebookNotConnectedAlert implements Runnable {

	final FacebookLoginCheckThread thread;
	
	FacebookNotConnectedAlert(FacebookLoginCheckThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		
		try {
			if (thread.dialog.progressDialog != null) { 
				thread.dialog.progressDialog.dismiss();
			}
		} catch (Exception e) {
			// nothing
		}
		
		
		// The comparison ignores case.
		if(!thread.dialog.pendingText.equalsIgnoreCase("success")) {
			new AlertDialog.Builder(thread.dialog)
			.setTitle(thread.dialog.getString(R.string.dialog_title))
			.setMessage("You are not connected to facebook.")
			.setPositiveButton("OK", null).show();
		}
		
		// Runs whether or not the alert was shown.
		thread.dialog.feedButton.setClickable(true);
	}

}
