package com.geniteam.roleplayinggame.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.soccer.preferences.AppUtils;

/**
 * The player's account and settings, kept in the SharedPreferences file the caller names
 * (soccer_userdata). Each value has one key; a second name for the same value delegates.
 */
public class LocalStorage {

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String name, String key, String value) {
		prefs(context, name).edit().putString(key, value).commit();
	}

	/** The Facebook session. "empty" and -1 mean nothing is stored. */
	public static void store(Context context, String name, String token, long expires) {
		prefs(context, name).edit().putString("accessToken", token).putLong("accessExpires", expires).commit();
	}

	public static void saveSession(Context context, String name, String token, long expires) {
		store(context, name, token, expires);
	}

	public static String getString(Context context, String name) {
		return prefs(context, name).getString("accessToken", "empty");
	}

	public static String getAccessToken(Context context, String name) {
		return getString(context, name);
	}

	public static long getLong(Context context, String name) {
		return prefs(context, name).getLong("accessExpires", -1L);
	}

	public static Long getAccessExpires(Context context, String name) {
		return getLong(context, name);
	}

	/** The account; logging out stores "empty". */
	public static void savePassword(Context context, String name, String password) {
		putString(context, name, "password", password);
	}

	public static void saveString(Context context, String name, String password) {
		savePassword(context, name, password);
	}

	public static void saveEmail(Context context, String name, String email) {
		putString(context, name, "email", email);
	}

	public static void saveValue(Context context, String name, String email) {
		saveEmail(context, name, email);
	}

	/** "Enable" or "Disable". */
	public static void saveNotification(Context context, String name, String state) {
		putString(context, name, "notification", state);
	}

	/** The sounds setting; true when it was written. */
	public static boolean saveSounds(Context context, String name, boolean on) {
		return prefs(context, name).edit().putBoolean("sounds", on).commit();
	}

	/** The screen-off setting; true when it was written. */
	public static boolean saveScreenOff(Context context, String name, boolean on) {
		return prefs(context, name).edit().putBoolean("screenOff", on).commit();
	}

	/** Stores the Facebook prompt setting (its one caller turns the prompt off); true when written. */
	public static boolean saveFacebookPrompt(Context context, String name, boolean on) {
		return prefs(context, name).edit().putBoolean("facebookPrompt", on).commit();
	}

	/** Whether the Godfather arrow step was reached. */
	public static void saveGodfatherArrow(Context context, String name, boolean enabled) {
		prefs(context, name).edit().putBoolean("godfatherArrow", enabled).commit();
	}

	public static void saveLaunchCount(Context context, String name, int count) {
		prefs(context, name).edit().putInt("launchCount", count).commit();
	}

	/** The chosen entry of ItemDialog's count spinner, per page. */
	public static void saveWeaponCountSelection(Context context, String name, int position) {
		prefs(context, name).edit().putInt("weaponCount", position).commit();
	}

	public static int getWeaponCountSelection(Context context, String name) {
		return prefs(context, name).getInt("weaponCount", 0);
	}

	public static void savePropertyCountSelection(Context context, String name, int position) {
		prefs(context, name).edit().putInt("propertyCount", position).commit();
	}

	public static int getPropertyCountSelection(Context context, String name) {
		return prefs(context, name).getInt("propertyCount", 0);
	}

	/** The remembered Twitter login: {user, password}, "" when none. */
	public static void saveCredentials(Context context, String name, String user, String password) {
		prefs(context, name).edit().putString("twitterUser", user).putString("twitterPassword", password).commit();
	}

	public static String[] loadCredentials(Context context, String name) {
		SharedPreferences p = prefs(context, name);
		return new String[] { p.getString("twitterUser", ""), p.getString("twitterPassword", "") };
	}

	public static void clearCredentials(Context context, String name) {
		prefs(context, name).edit().remove("twitterUser").remove("twitterPassword").commit();
	}

	/**
	 * Reads the stored account and settings back into AppUtils: e-mail, password, notification,
	 * sounds, screen-off, Facebook prompt, Godfather arrow, launch count and the FactoryTools flag.
	 */
	public static void loadSettings(Context context, String name) {
		SharedPreferences p = prefs(context, name);
		AppUtils.storedEmail = p.getString("email", "");
		AppUtils.storedPassword = p.getString("password", "");
		AppUtils.notificationSetting = p.getString("notification", "");
		AppUtils.soundsEnabled = p.getBoolean("sounds", true);
		AppUtils.screenOffAllowed = p.getBoolean("screenOff", true);
		AppUtils.facebookPromptEnabled = p.getBoolean("facebookPrompt", true);
		AppUtils.godfatherArrowReached = p.getBoolean("godfatherArrow", false);
		AppUtils.launchCount = p.getInt("launchCount", 0);
		AppUtils.isFirstTime = getBoolean(context, "FactoryTools");
	}

	/** The guest's gang id; 0 when none is stored. */
	public static void saveGangId(Context context, String name, long gangId) {
		prefs(context, name).edit().putLong("gangId", gangId).commit();
	}

	public static long getGangId(Context context, String name) {
		return prefs(context, name).getLong("gangId", 0L);
	}

	/** A flag under the caller's own key in soccer_userdata. */
	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context, "soccer_userdata").edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context, "soccer_userdata").getBoolean(key, false);
	}
}
