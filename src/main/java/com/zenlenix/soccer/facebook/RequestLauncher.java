package com.zenlenix.soccer.facebook;

import android.os.Bundle;

/**
 * Holds the Facebook requester that every RequestThread started by launch uses.
 */
public class RequestLauncher {
	Facebook requester;
	
	public RequestLauncher(Facebook requester){
		this.requester = requester;
	}
	
	/**
	 * Returns immediately; the request and every callback run on a new background thread.
	 */
	public void launch(String graphPath, Bundle params, String httpMethod, 
                       final ResponseCallback callback, Object state){
		RequestThread requestThread = new RequestThread(this, graphPath, params, httpMethod, callback, state);
		requestThread.start();
	}
}
