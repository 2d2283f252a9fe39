/*
 * Sets up process-wide services when the app starts and installs itself as the default crash
 * handler. onCreate picks the market from the build target and starts Urban Airship push only on
 * Google builds. It starts GameAnalytics, and it configures BillingController with a PurchaseTask
 * on Google builds above SDK level 3. On a crash it saves GameState.syncData, shows a notice from
 * a separate thread, waits 2.5 seconds, then passes the error to the handler that was there
 * before.
 */
package com.zenlenix.football.worldcup2014;

import android.app.Application;
import android.content.Context;

import com.gameanalytics.android.GameAnalytics;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.IntentReceiver;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import net.robotmedia.billing.BillingController;

public class RPGSApplication extends Application implements Thread.UncaughtExceptionHandler  {
	
	private Thread.UncaughtExceptionHandler handler;
    public static com.facebook.a.e facebookSession;
    public static com.facebook.a.a facebookConfig;
    
    
    /**
     * Read by CrashNotifierThread; it is set near the end of onCreate.
     */
    Context baseContext;
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Urban Airship takeOff
		if (ActivityRefs.buildTarget == ActivityRefs.targetGoogle) {
			try {
				ActivityRefs.market = ActivityRefs.googleMarket;
				UAirship.takeOff(this, AirshipConfigOptions.loadDefaultOptions(this));
				PushManager.shared().setIntentReceiver(IntentReceiver.class);
				PushManager.enablePush();
			}
			catch (Exception e) {
			}
		}
		else if (ActivityRefs.buildTarget == ActivityRefs.targetOther) {
			ActivityRefs.market = ActivityRefs.amazonMarket;
		}
		
		try // for GAME ANALYTICS
		   {
			 // The if governs only the log-level call; initialise, logUnhandledExceptions and
			 // startSession run in every build mode.
			 if (ActivityRefs.buildMode == ActivityRefs.debugMode)
					GameAnalytics.setDebugLogLevel(0);
				 GameAnalytics.initialise(this,ActivityRefs.analyticsSecretKey, ActivityRefs.analyticsGameKey);
				 GameAnalytics.logUnhandledExceptions();
				 GameAnalytics.startSession(this);
	     } 
	    catch(Exception e) {}
		try
		{
			ActivityRefs.sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
			// The unbraced nested if means billing is configured only when both the SDK level and
			// the Google target match.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) > 3)
			if(ActivityRefs.buildTarget == ActivityRefs.targetGoogle) {
			BillingController.setDebug(false);
	        BillingController.setConfiguration(new PurchaseTask(this));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		baseContext = this;
		// The previous handler is saved before this object replaces it, so uncaughtException can
		// delegate to it at the end.
		handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		EncryptedDataStore.saveDataFile(this, GameState.syncData);
		(new CrashNotifierThread(this)).start();
		try
		{
		// The pause gives the notice thread time to show the toast before the earlier handler
		// runs.
		Thread.sleep(2500L);
		}
		catch(InterruptedException interruptedexception)
        {
        }
		catch(Exception e)
		{}

		handler.uncaughtException(thread, ex);
	}
}
