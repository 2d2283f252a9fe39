/*
 * Posts the stored message with a fixed link, picture and caption to the user's Facebook feed.
 * initialize must run first: it stores the Activity, message, Facebook client and request launcher
 * in statics that every other method reads. ensureLoggedIn starts authorisation on the UI thread
 * when the session is invalid, and FeedPostListener then calls postFeed. Request failures return
 * through RequestErrorListener as error dialogs. Dialogs are built on the calling thread and shown
 * via runOnUiThread.
 */
package com.zenlenix.soccer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.zenlenix.soccer.facebook.Facebook;
import com.zenlenix.soccer.facebook.RequestLauncher;

public class SocialNetworkManager {
	public static Facebook facebook = null;
	private static RequestLauncher facebookRunner = null;
	static Activity activity = null;
	public static String postMessage = "hiiii";

	public SocialNetworkManager() {
		Log.d("SocialNetworkManager", "SocialNetworkManager -> Instantiated!");
	}
	private static SocialNetworkManager instance;
	
	/**
	 * Creates one shared instance lazily, on the first call.
	 */
	public static SocialNetworkManager getInstance() {
		if (instance == null) {
			instance = new SocialNetworkManager();
		}
		return instance;
	}

	public static void initialize(Activity a, final String msg) {
		postMessage = msg;
		activity = a;
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		facebookRunner = new RequestLauncher(facebook);
	}
	public static void ensureLoggedIn() {
		// With a valid session nothing happens, not even a post, so posting then needs a direct
		// postFeed call.
		if(!facebook.isSessionValid()) {
			activity.runOnUiThread( new AuthorizeRunnable() );
		}
	}

	final void showErrorDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("Error").setMessage(message).setPositiveButton("Ok",null);
		activity.runOnUiThread(new ErrorDialogRunnable(this, dialog));
	}
	static void showSuccessDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("Posted Succesfully").setMessage(message).setPositiveButton("Ok",null);
		activity.runOnUiThread(new SuccessDialogRunnable(dialog));
	}

	public void postFeed() {
		Bundle params = new Bundle();
		Log.d("TAG", postMessage);
		params.putString("message", postMessage);
		params.putString("link", "http://www.social.example/pages/team-page");
		params.putString("name", "");
		
		params.putString("picture", "https://images.example/feed-picture.png");
		params.putString("caption", "Become the ultimate Footballer?");
		params.putString("attachment", "Become the ultimate Footballer?");
		facebookRunner.launch("me/feed", params, "POST", new RequestErrorListener(this), null);
	}
	
}
