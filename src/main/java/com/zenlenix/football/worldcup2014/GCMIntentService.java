/*
 * Receives GCM callbacks: messages become status-bar notifications that reopen StartGame, and the
 * other events are logged. When registration succeeds, the registration id goes to ServerRegistrar
 * if ActivityRefs.gcmEnabled is set. Otherwise the device is unregistered again and its server
 * flag is cleared.
 */
package com.zenlenix.football.worldcup2014;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.zenlenix.soccer.preferences.ActivityRefs;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService() {
        // The sender id string is passed unchanged to the GCMBaseIntentService constructor.
        super("YOUR_GCM_SENDER_ID");
    }
	
	private static void showNotification(Context context, String message) {
		long when = System.currentTimeMillis();
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    Notification notification = new Notification(R.drawable.app_icon, message, when);
	    String title = context.getString(R.string.app_name);

	    Intent notificationIntent = new Intent(context, StartGame.class);
	    // set intent so it does not start a new activity
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	            Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	    notification.setLatestEventInfo(context, title, message, intent);
	    // AUTO_CANCEL removes the notification once the user taps it.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;

	    // 0 % 100 is 0, so every message uses notification id 0 and replaces the one shown before.
	    int id = 0 % 100;
	    notificationManager.notify(id, notification);
	}

	@Override
    protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received error: " + errorId);
	}

	@Override
    protected void onMessage(Context context, Intent intent) {
		Log.i("GCMIntentService", "Received message");

		Bundle extras = intent.getExtras();
		// No extras gives an empty message. Extras without a "payload" key give null from
		// getString.
		String message = extras != null ? extras.getString("payload") : "";
		showNotification(context, message);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received recoverable error: " + errorId);
		// The base class decides whether GCM retries.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device registered");
		if (ActivityRefs.gcmEnabled) {
			// registerDevice may make up to five posts with sleeps between them, and this callback
			// waits for them.
			ServerRegistrar.registerDevice(context, registrationId);
		} else {
			// Both steps are needed: unregister drops the GCM id, and the flag marks the server
			// copy as gone.
			GCMRegistrar.unregister(context);
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device unregistered");
	}
}
