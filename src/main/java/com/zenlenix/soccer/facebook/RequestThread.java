package com.zenlenix.soccer.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Worker thread that performs one request through its launcher's requester. It reports the outcome
 * to the callback on this same worker thread, passing the caller's state object through unchanged.
 */
class RequestThread extends Thread{
	final RequestLauncher launcher;
	private final String graphPath;
	private final Bundle params;
	private final String httpMethod;
	private final ResponseCallback callback;
	private final Object state;
	
	RequestThread(RequestLauncher launcher, String graphPath, Bundle params,
            String httpMethod, ResponseCallback callback, Object state){ 
	    this.launcher = launcher;
	    this.graphPath = graphPath;
	    this.params = params;
	    this.httpMethod = httpMethod;
	    this.callback = callback;
	    this.state = state;
	}
	
	@Override
	public void run(){
		String resp;
		
	    try {
            resp = launcher.requester.request(graphPath, params, httpMethod);
            callback.onSuccess(resp, state);
		} catch (FileNotFoundException e) {
			callback.onFileNotFound(e, state);
		} catch (MalformedURLException e) {
			callback.onMalformedUrl(e, state);
		} catch (IOException e) {
			callback.onIoError(e, state);
		}
	}
}
