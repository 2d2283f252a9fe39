package com.zenlenix.soccer.activities;

import com.codecarpet.fbconnect.FBSession;

/**
 * Checks the existing session; the alert posted at the end always runs and reads pendingText to
 * decide whether to warn.
 */
class FacebookLoginCheckThread extends Thread {
	
	final FacebookDialog dialog;
	
	FacebookLoginCheckThread(FacebookDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Check immediately if we're already connected to Facebook from our session.
		if(FBSession.getSession() != null && FBSession.getSession().isConnected()) {
			dialog.openFeedDialog();
			dialog.pendingText = "success";
			
			try {
				dialog.progressDialog.dismiss();
			} catch (Exception e) {
				//
			}
		}
		
		//Show notification if the user isn't logged in
		dialog.handler.post(new FacebookNotConnectedAlert(this));
		
		super.run();
	}

}
