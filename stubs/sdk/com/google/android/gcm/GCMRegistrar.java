// Stand-in for Google Cloud Messaging's client library (not served by any registry): hands out registration ids, kept in SharedPreferences.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * register() makes a new id from a UUID and starts the app's &lt;package&gt;.GCMIntentService with
 * the REGISTRATION intent; unregister() likewise.
 */
public final class GCMRegistrar {
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Throws UnsupportedOperationException below Android 2.2, which GCM needs. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API level 8, found " + Build.VERSION.SDK_INT);
		}
	}

	/** Throws IllegalStateException if the manifest does not declare &lt;package&gt;.GCMIntentService. */
	public static void checkManifest(Context context) {
		ComponentName service = intentService(context);
		try {
			context.getPackageManager().getServiceInfo(service, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service not declared in the manifest: " + service.getClassName());
		}
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = UUID.randomUUID().toString();
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId)
				.putBoolean(KEY_ON_SERVER, false).commit();
		context.startService(new Intent(ACTION_REGISTRATION).setComponent(intentService(context))
				.putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}

	public static void unregister(Context context) {
		String registrationId = getRegistrationId(context);
		preferences(context).edit().remove(KEY_REGISTRATION_ID).putBoolean(KEY_ON_SERVER, false).commit();
		context.startService(new Intent(ACTION_REGISTRATION).setComponent(intentService(context))
				.putExtra(EXTRA_UNREGISTERED, registrationId));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	private static ComponentName intentService(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
