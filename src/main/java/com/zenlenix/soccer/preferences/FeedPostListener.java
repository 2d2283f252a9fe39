/*
 * Handles the outcome of Facebook authorisation. Success posts the feed and queues a success
 * dialog. An "invalid_key" error resets the session status and retries the post, and every other
 * outcome is only logged.
 */
package com.zenlenix.soccer.preferences;

import android.os.Bundle;
import android.util.Log;

import com.zenlenix.soccer.facebook.DialogCallback;
import com.zenlenix.soccer.facebook.DialogError;
import com.zenlenix.soccer.facebook.Facebook;
import com.zenlenix.soccer.facebook.FacebookError;

public class FeedPostListener implements DialogCallback{
	@Override
	public void onCancel() {
		Log.d("SocialNetworkManager", "onCancel -> On dialog cancelled!");
	}

	@Override
	public void onComplete(Bundle bundle) {
		Log.d("SocialNetworkManager", "On complete -> Authentication successful.");
		SocialNetworkManager.getInstance().postFeed();
		// Queued right after postFeed returns, without waiting for the request's own callbacks.
		SocialNetworkManager.showSuccessDialog("Feed posted on your wall");
	}

	@Override
	public void onDialogError(DialogError error) {
		Log.d("SocialNetworkManager", "onError -> On dialog error" + error.toString());

	}

	@Override
	public void onFacebookError(FacebookError error) {
		Log.d("SocialNetworkManager", "onFacebookError -> On error " + error.getErrorInfo() + " " + error.getMessage());
		// Matches the exact message text; any other Facebook error ends here with only the log
		// line.
		if(error.getMessage().equals("invalid_key")){
			Facebook.sessionStatus = -1;
			SocialNetworkManager.getInstance().postFeed();
		}

	}
	
}
