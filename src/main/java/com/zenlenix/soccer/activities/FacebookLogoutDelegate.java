/*
 * Receives the session's logout callback and posts a FacebookLogoutNoopTask to the dialog's
 * handler; that posted task does nothing when run.
 */
package com.zenlenix.soccer.activities;

import com.codecarpet.fbconnect.FBSession;

/**
 * The delegate tasks for handling the logout process. 
 */
public class FacebookLogoutDelegate extends FBSession.FBSessionDelegate {

	final FacebookDialog dialog;
	
	public FacebookLogoutDelegate(FacebookDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public void sessionDidLogout(FBSession session) {
        
        dialog.handler.post(new FacebookLogoutNoopTask(this));
  
    }
}
