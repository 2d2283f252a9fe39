/*
 * Turns failed feed requests into an error dialog on SocialNetworkManager showing the exception
 * message; the request state is ignored.
 */
package com.zenlenix.soccer.preferences;

import android.util.Log;

import com.zenlenix.soccer.facebook.ResponseCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class RequestErrorListener implements ResponseCallback {
	RequestErrorListener(SocialNetworkManager socialNetworkManager) {
		owner = socialNetworkManager;	
	}
	
	@Override
	public void onFileNotFound(FileNotFoundException e, Object state) {
		Log.e("FaceBook-FileNotFoundException",e.getMessage());
		owner.showErrorDialog(e.getMessage());
	}

	@Override
	public void onIoError(IOException e, Object state) {
		Log.e("FaceBook-IOException",e.getMessage() );
		owner.showErrorDialog(e.getMessage());
	}

	@Override
	public void onMalformedUrl(MalformedURLException e, Object state) {
		// Unlike the other failures, a malformed URL is not logged.
		owner.showErrorDialog(e.getMessage());
	}

	/**
	 * Shows nothing on success; the success dialog comes from FeedPostListener.
	 */
	@Override
	public void onSuccess(String response, Object state) {
		 
		
	}



	
	final SocialNetworkManager owner;
	
}
