/*
 * Static helpers and shared settings for the game's Android screens: screen-based panel sizes, dp
 * conversion, layout setup, OK dialogs, view teardown, analytics logging, store detection and the
 * analytics user id. getScreenLayoutParams writes the display size into ScreenSize, which the
 * panel width methods read, so until it has run those widths come from ScreenSize's defaults.
 * recycleView, the logging helpers, findLauncherPackage, showAlertDialog and setFlurryUserId catch
 * and ignore every exception, so a failure there never reaches the caller. showMessageDialog
 * catches nothing.
 */
package com.zenlenix.soccer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout.LayoutParams;

import com.flurry.android.FlurryAgent;
import com.gameanalytics.android.GameAnalytics;
import com.geniteam.roleplayinggame.utils.Config;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;

import java.util.HashMap;
import java.util.List;

public class AppUtils {
	/**
	 * Public mutable settings; the values given here are only starting defaults, since any code
	 * may overwrite them.
	 */
	public static boolean godfatherArrowReached = false;
	public static String trueString = "true";
	/**
	 * Copied from Config.defaultValue once, when this class is initialised; later changes to
	 * Config.defaultValue do not show up here.
	 */
	public static int defaultValue = Config.defaultValue;
	public static boolean soundsEnabled = true;
	public static boolean screenOffAllowed = true;
	public static boolean facebookPromptEnabled = true;
	public static String notificationSetting = "";
	public static String storedPassword = "";
	public static boolean soundEnabled = true;
	public static boolean vibrateEnabled = true;
	public static String storedEmail = "";
	public static int retryCount = 3;
	/** Launches counted so far and the app's version code. */
	public static int launchCount, versionCode;
	/** The stored FactoryTools flag, and whether the Godfather tip names the profile settings. */
	public static boolean isFirstTime, showProfileSettings;
	
	/**
	 * Filled by the first getScreenLayoutParams call and returned by every later one.
	 */
	public static LayoutParams sharedLayoutParams;

	/**
	 * Returns 40% of the screen width at widths up to 320, else 30%, with integer division
	 * rounding down. For example, 320 gives 128 and 480 gives 144.
	 */
	public static int getSmallPanelWidth() {
		int w = 0;
		if (ScreenSize.screenWidth <= 320)
			w = (ScreenSize.screenWidth * 40) / 100;
		else
			w = (ScreenSize.screenWidth * 30) / 100;
		return w;
	}

	/**
	 * Uses 60% or 70%, so together with getSmallPanelWidth it covers the full width before
	 * rounding. At width 481 the two widths are 144 and 336, which total 480, one pixel short.
	 */
	public static int getLargePanelWidth() {
		int w = 0;
		if (ScreenSize.screenWidth <= 320)
			w = (ScreenSize.screenWidth * 60) / 100;
		else
			w = (ScreenSize.screenWidth * 70) / 100;
		return w;
	}

	/**
	 * Scales by the display density and truncates toward zero: 10 dp at density 1.5 gives 15
	 * pixels, and 3 dp gives 4.
	 */
	public static int dpToPixels(int dpValue, Context context) {
		float d = context.getResources().getDisplayMetrics().density;
		int margin = (int) (dpValue * d); // margin in pixels
		return margin;
	}

	/**
	 * The context must be an Activity or the cast throws. Only the first call reads the display,
	 * stores its size in ScreenSize and caches the result. Later calls return the same object
	 * without refreshing either one, even if the display size has changed.
	 */
	public static LayoutParams getScreenLayoutParams(Context context) {
		if (sharedLayoutParams == null) {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			ScreenSize.screenWidth = display.getWidth();
			ScreenSize.screenHeight = display.getHeight();

			sharedLayoutParams = new LayoutParams(new MarginLayoutParams(
					display.getWidth(), display.getHeight()));

		}
		if (sharedLayoutParams == null) {
			sharedLayoutParams = new LayoutParams(new MarginLayoutParams(320,
					480));
		}

		return sharedLayoutParams;
	}

	/**
	 * Width and height pass straight through, where -1 equals MATCH_PARENT. Otherwise -1 means
	 * "leave unset": weight -1 keeps the default weight, and left -1 skips setMargins entirely, so
	 * top, right and bottom are then ignored too.
	 */
	public static void applyLayoutParams(Context context, View view, int width,
			int height, int weight, int left, int top, int right, int bottom) {
		LayoutParams lp = new LayoutParams(width, height);
		if (weight != -1)
			lp.weight = weight;
		if (left != -1)
			lp.setMargins(left, top, right, bottom);
		view.setLayoutParams(lp);
	}

	/**
	 * Both the OK button and the back key finish the Activity behind the context, so closing the
	 * dialog also leaves the screen.
	 */
	public static void showMessageDialog(Context context, String message) {
		AlertDialog.Builder b = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.dialog_title))
				.setMessage(message)
				.setPositiveButton(context.getString(R.string.txt_ok),
						new FinishOnClickListener(context));

		b.setOnKeyListener(new BackKeyListener(context));
		b.show();
	}

	
	/**
	 * Walks the tree depth first, detaching each background drawable's callback so it stops
	 * calling into the view, then empties each ViewGroup once its children are done. AdapterView
	 * keeps its children because its removeAllViews throws. Any exception stops the walk silently.
	 */
	public static void recycleView(View view) {
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					recycleView(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof AdapterView<?>)) {
					((ViewGroup) view).removeAllViews();
				}
			}
	 } catch (Exception e) {
		 }

	}

	/**
	 * Exceptions from the analytics call are dropped, so logging does not break the caller's flow.
	 */
	public static void logFlurryEvent(String eventId) {
		try {
			FlurryAgent.logEvent(eventId);
		} catch (Exception e) {
		}
	}

	public static void logBusinessEvent(String id, String key, int value) {
		try {
			GameAnalytics.newBusinessEvent(id, key, value);
		} catch (Exception e) {
		}
	}

	/**
	 * A null or empty params map logs nothing at all, not even the bare event id.
	 */
	public static void logEventWithParams(String eventId,
			HashMap<String, String> params) {
		try {
			if (params != null && params.size() > 0)
				FlurryAgent.logEvent(eventId, params);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the first launchable package that is also in GameState.storeConfig's store list, and
	 * sets GameState.storeFound. The order follows the PackageManager's list, not the store list.
	 * With no match, no config or any exception it returns an empty string and leaves storeFound
	 * unchanged.
	 */
	public static String findLauncherPackage(Context context) {

		try {
			Intent main = new Intent(Intent.ACTION_MAIN, null);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> launchables = context.getPackageManager()
					.queryIntentActivities(main, 0);
			for (ResolveInfo info : launchables) {
				if (GameState.storeConfig != null
						&& GameState.storeConfig.getStorePackages() != null) {
					for (String storeName : GameState.storeConfig
							.getStorePackages()) {
						if (info.activityInfo.packageName.equals(storeName)) {
							GameState.storeFound = true;
							return storeName;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * OK only dismisses, so unlike showMessageDialog the screen stays open, and any failure to
	 * show is ignored.
	 */
	public static void showAlertDialog(Context context, String message)  {
		try {

			AlertDialog.Builder b = new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.dialog_title))
					.setMessage(message)
					.setPositiveButton(context.getString(R.string.txt_ok),new NoOpClickListener());
			b.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Reads the telephony device id only when ActivityRefs.deviceId is null or empty, then caches
	 * it there. Appending "" turns a null id into the text "null".
	 */
	public static void setFlurryUserId(Context context) {
		try {
			if( ActivityRefs.deviceId == null
						|| ActivityRefs.deviceId.equals("") ){
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);     
				ActivityRefs.deviceId = tm.getDeviceId();
			}
			FlurryAgent.setUserId(ActivityRefs.deviceId + "");
		} catch (Exception e) {
		}
	
	}
}
