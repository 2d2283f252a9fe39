/*
 * Runs the game's main hub screen. It shows the gang's cash, energy, health, stamina, level and
 * experience, and sends each button press to another screen. Navigation goes through launchScreen,
 * which starts a background sync thread when GameState.syncData has pending changes. It then
 * relies on the shared navigating, pendingScreen and syncStatus fields so that launchPendingScreen
 * can open the screen later. Results from child screens come back to onActivityResult, where codes
 * 2010–2015 start another sync. The activity also connects Google and Amazon in-app billing,
 * PlayHaven purchase callbacks, push registration, a wake lock and a two-minute poll timer, and
 * onDestroy tears most of them down.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.crittercism.FeedbackActivity;
import com.crittercism.app.Crittercism;
import com.google.android.gcm.GCMRegistrar;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.PlayHavenConfig;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.geniteam.roleplayinggame.utils.VersionInfo;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.zenlenix.football.worldcup2014.AdController;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.RPGSApplication;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.facebook.AuthCallback;
import com.zenlenix.soccer.facebook.FriendInviteListener;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AmazonPurchaseObserver;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.services.updateTimer;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.request.ResponseCode;

/**
 * The one-letter PlayHaven interface in the declaration is implemented by the a(request, purchase)
 * method near the end of the class. Every view listed in bindClickListeners reports to onClick.
 */
public class DashBoard extends RPGParentActivity implements View.OnClickListener, com.playhaven.src.publishersdk.content.d {
	/**
	 * Request codes come from the launches in this class: 1901 from GangInfoDialog, 1902 from
	 * CustomAlertDialog, 2029 from GodfatherNew, and 2010–2015 from Jobs, Weapons, Properties,
	 * Fight, Hitlist and Recruit. An exception in the first block forwards to super and returns,
	 * so the later blocks do not run for that result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			if(requestCode == 1901 && resultCode == RESULT_OK)
			{
				// If the dialog returned without extras, getExtras() is null and the
				// NullPointerException goes to the outer catch, which forwards to super and
				// returns.
				boolean resetAccount = data.getExtras().getBoolean("resetAccount");
				if(resetAccount)
				{
					// The sync record is replaced and then saved, so the stored copy matches the
					// empty in-memory one. The dialog offers only a Quit button.
					GameState.syncData = new GameData();
					EncryptedDataStore.saveDataFile(this, GameState.syncData);
					new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_account_reset)).setPositiveButton(getString(R.string.txt_quit), new DashBoardCancelListener(this)).show();
				}
			}
			if(requestCode== 1902 && resultCode == RESULT_OK)
			{
				// At step 0 the tutorial opens Jobs directly. Later steps choose the next goal
				// from the gang's progress.
				if(GameState.gang.getTutorialStep() == 0)
				{
					launchJobs();
				}
				else
				{
					if(GameState.gang.getTutorialStep() !=0)
					{
						// The weapons list loads off the UI thread, and the next step is picked back on it.
						new Thread(() -> {
							loadWeaponsList(false);
							runOnUiThread(() -> {
								try
								{
									// Searches for the cheapest weapon that is available and costs
									// cash only (points price 0). The 100000000 start value is an
									// upper bound: an item priced at or above it is never picked.
									// For example, prices 500, 200 and 300 leave minWeaponCost at
									// 200.
									weaponList = GameState.shopItems.get("weapons");
									minWeaponCost = 100000000;
									for(int i=0; i<weaponList.size(); i++)
									{
										if (weaponList.get(i).isAvailable() && weaponList.get(i).getPrice() < minWeaponCost && weaponList.get(i).getPointsPrice() == 0)
										{
											minWeaponCost = weaponList.get(i).getPrice();
											cheapestWeapon = weaponList.get(i);
										}
									}
									// The first goal not yet met wins, in this order: own a
									// weapon, earn income, fight once, recruit, hitlist, then
									// screen 7. The screen codes follow launchScreen: 1 Fight, 15
									// Recruit, 5 Hitlist, 7 GodfatherNew.
									if(cheapestWeapon!=null && cheapestWeapon.getOwnedCount()==0){
										launchWeapons();
									}
									else if(GameState.gang.getIncome()==0){
										launchProperties();
									}
									else if(GameState.gang.getFightsWon()==0 && GameState.gang.getFightsLost()==0){
										navigating = true;
										pendingScreen = 1;
										launchScreen(pendingScreen);
									}
									else if(GameState.gang.getGangSize()<=1){
										navigating = true;
										pendingScreen = 15;
										launchScreen(pendingScreen);
									}else if(ActivityRefs.tutorialMode &&  GameState.gang.getHitlistCount()==0)
									{
										navigating = true;
										pendingScreen = 5;
										launchScreen(pendingScreen);
									}else if(ActivityRefs.tutorialMode){
										navigating = true;
										pendingScreen = 7;
										launchScreen(pendingScreen);
									}
								}
								catch(Exception e)
								{

								}
							});
						}).start();
					}
				}
			}
		}
		catch(Exception e)
		{
			// The result still reaches the superclass here, but the 2029 and action-result
			// handling below is skipped.
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		try
		{
			// GodfatherNew returns with 2029, whether it was opened from screen 7 or from the
			// energy and stamina boxes. Only the action dialog is closed; no sync starts.
			if(requestCode== 2029 )
				{
				
					if (actionProgressDialog != null)
						actionProgressDialog.dismiss();
				}
		}
		catch(Exception e)
		{

		}
		//Action performed
		if(requestCode== 2010 || requestCode== 2011|| requestCode== 2012|| requestCode== 2013|| requestCode== 2014|| requestCode== 2015 )
		{
			// Each of these codes marks a return from a screen where the player acted, so the
			// action dialog closes and a sync of the changed stats follows.
			try
			{
				if (actionProgressDialog != null)
					actionProgressDialog.dismiss();
			}
			catch(Exception e)
			{

			}
			try
			{
				// The sync dialog appears only when there is something to send.
				// launchPendingScreen dismisses it.
				if(GameState.syncData.hasPendingChanges())
				{
					syncProgressDialog = new ProgressDialog(DashBoard.this);
					syncProgressDialog.setMessage(getString(R.string.msg_syncing_stats) + "...");
					syncProgressDialog.setIndeterminate(true);
					syncProgressDialog.show();
				}
			}
			catch(Exception e)
			{

			}
			try
			{
				// When a sync is already running, no second thread starts, and returning here also
				// skips super.onActivityResult.
				if(syncing){
					return;
				}
				else
				{
					// In tutorial mode, pendingAction records which screen just returned, mapped
					// from its request code, before the sync thread starts.
					if(ActivityRefs.tutorialMode){
						if(requestCode==2010)
							pendingAction="job";
						else if(requestCode==2011)
							pendingAction="weapon";
						else if(requestCode==2012)
							pendingAction="properties";
						else if(requestCode==2013)
							pendingAction="fight";
						else if(requestCode==2014)
							pendingAction="hitlist";
						else if(requestCode==2015)
							pendingAction="recruit";

					}

					new DashBoardSyncThread(this).start();
				}
			}
			catch(Exception e)
			{

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Receives the billing outcome for productId. Every listed code is logged as a tracking event
	 * and mapped to a PlayHaven mode: Buy, Cancel or Error. Only user cancel, developer error and
	 * generic error show an alert. After the switch, the mode goes to ActivityRefs.currentPurchase
	 * and is reported. If no current purchase is set, that call throws and the catch absorbs it.
	 */
	public void onPurchaseResponse(final String productId, final ResponseCode responseCode) {
		Log.i("InAppPurchase", "Request is sent response for item: "+productId+ " ResponseCode: "+ responseCode);
		// mode stays null for any response code not listed in the switch.
		com.playhaven.src.publishersdk.content.e mode = null;
		switch(responseCode){
		case RESULT_OK:
			try
			{
				if(ActivityRefs.selectedProduct != null)
				{
					// The price is cast to int for the business event, so a fractional price is
					// cut down; 4.99 would be logged as 4. selectedProduct is cleared afterwards,
					// so a later response without a new selection logs nothing here.
					AppUtils.logBusinessEvent("Buy RP:success:"+productId, "USD", (int) ActivityRefs.selectedProduct.getPrice());
					ActivityRefs.selectedProduct = null;
				}
			}
			catch(Exception e)
			{
				
			}
			Toast.makeText(this, R.string.msg_processing_transaction, Toast.LENGTH_SHORT).show();		
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("Success", productId+"");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseSuccess, params);
			mode = com.playhaven.src.publishersdk.content.e.Buy;
			break;
		case RESULT_USER_CANCELED:	
			showAlert(getString(R.string.msg_transaction_cancel_by_user));
			HashMap<String,String> params1 = new HashMap<String,String>();
			params1.put("Error Message", getString(R.string.msg_transaction_cancel_by_user));
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params1);
			mode = com.playhaven.src.publishersdk.content.e.Cancel;
			break;
		case RESULT_SERVICE_UNAVAILABLE:
			HashMap<String,String> params2 = new HashMap<String,String>();
			params2.put("Error Message", "result service unavailable");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params2);
			mode = com.playhaven.src.publishersdk.content.e.Error;
			break;
		case RESULT_BILLING_UNAVAILABLE:
			HashMap<String,String> params3 = new HashMap<String,String>();
			params3.put("Error Message", "result billing unavailable");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params3);
			mode = com.playhaven.src.publishersdk.content.e.Error;
			break;
		case RESULT_ITEM_UNAVAILABLE:
			HashMap<String,String> params4 = new HashMap<String,String>();
			params4.put("Error Message", "result item unavailable");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params4);
			mode = com.playhaven.src.publishersdk.content.e.Error;
			break;
		case RESULT_DEVELOPER_ERROR:
			showAlert(getString(R.string.msg_transaction_error));
			HashMap<String,String> params5 = new HashMap<String,String>();
			params5.put("Error Message", "result developer error");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params5);
			mode = com.playhaven.src.publishersdk.content.e.Error;
			break;
		case RESULT_ERROR:
			HashMap<String,String> params6 = new HashMap<String,String>();
			params6.put("Error Message", "result error");
			AppUtils.logEventWithParams(TrackingEvents.inAppPurchaseFailure, params6);
			mode = com.playhaven.src.publishersdk.content.e.Error;
			showAlert(getString(R.string.msg_transaction_error));
			break;
		default:
			break;
		}
		try{
		ActivityRefs.currentPurchase.a(mode, this);		
		new com.playhaven.src.publishersdk.b.a(this, ActivityRefs.currentPurchase).a();
		}catch(Exception e){
			
		}
		
	}

	/**
	 * Closes any open sync dialog, shows a wait dialog, and passes the four purchase values to
	 * DashBoardPurchaseThread so the UI thread is not blocked. sendPurchaseToServer below posts
	 * these same values to the server.
	 */
	public void onPurchaseData(final String productId, final String orderId, final String signedData, final String signature) {
		Log.i("InAppPurchase", "signedData: "+signedData+"signature:"+signature);
		try
		{
			if(syncProgressDialog != null)
					syncProgressDialog.dismiss();
		}
		catch(Exception e)
		{}
		syncProgressDialog = new ProgressDialog(this);
		syncProgressDialog.setMessage("Please Wait!!");
		syncProgressDialog.setIndeterminate(true);
		syncProgressDialog.show();

		new DashBoardPurchaseThread(this, productId, orderId, signedData, signature).start();

	}
	
	/**
	 * Registered in setupBilling and unregistered in onDestroy under the same market and SDK
	 * condition.
	 */
	private AbstractBillingObserver billingObserver;
	/**
	 * Set by sendPurchaseToServer, then read and reset to false by showPurchaseResult.
	 */
	private boolean purchaseSucceeded = false;
	/**
	 * Created during construction on the UI thread, so runnables posted to it run there.
	 */
	final Handler uiHandler = new Handler();
	
	com.playhaven.src.publishersdk.content.b playHavenContent;
	
	/**
	 * Copies the four countdown strings into the time views cached by applyFonts, in the order
	 * cash, energy, health, stamina. If the views are not cached yet, or the array holds fewer
	 * than four entries, the exception is swallowed and the labels keep their old text.
	 */
	void updateTimerTexts()
	{
		try
		{
			String[] texts = TextFormatter.getTimerTexts();
			cashTimeText.setText(texts[0]);
			energyTimeText.setText(texts[1]);
			healthTimeText.setText(texts[2]);
			staminaTimeText.setText(texts[3]);
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Index order in getCurrentStats is energy, health, stamina. Only the current values change;
	 * the max labels are set in updateHomeStats.
	 */
	void updateStatLabels()
	{
		try
		{
			int[] values = TextFormatter.getCurrentStats();
			((TextView)findViewById(R.id.txtCurrentEnergy)).setText((values[0])+"");
			((TextView)findViewById(R.id.txtCurrentHealth)).setText((values[1])+"");
			((TextView)findViewById(R.id.txtCurrentStamina)).setText((values[2])+"");
		}
		catch(Exception e)
		{

		}
	}
	Drawable profileDrawable;
	/**
	 * Does nothing until profileDrawable is set. postInvalidate queues the redraw on the UI
	 * thread.
	 */
	void refreshProfileImage()
	{
		try
		{
		 if(profileDrawable != null)
		 {
		 findViewById(R.id.UserProfile).postInvalidate();
		 findViewById(R.id.UserProfile).refreshDrawableState();
		 }
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Posts the gang id with myStats=1 and waits for the reply. A ServerException leaves the
	 * response empty, so nothing is parsed. parsePropertyInfo fills GameState.gangProperties,
	 * which is then set on the gang.
	 */
	void loadPropertyInfo()
	{
		String response = "";
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getId() + "");
			params.put("myStats", "1");
			response = ServerApi.post("getPropertyInfo.aspx", params);
		}
		catch(ServerException e){}
		if (!response.equals(""))
		{
			try
			{
				ResponseParser.parsePropertyInfo(response);
				GameState.gang.setPropertyInfo(GameState.gangProperties);
			}
			catch(ServerException e){}
		}
	}

	/**
	 * Set when the screen finishes or stops, and cleared in onRestart.
	 */
	boolean leaving = false;

	/**
	 * True while syncStatsToServer is sending. Checked before a sync thread starts and when the
	 * back key is pressed.
	 */
	private boolean syncing = false;
	
	ProgressDialog syncProgressDialog;
	ProgressDialog actionProgressDialog;
	/**
	 * True from a navigation request until launchScreen or launchPendingScreen handles it.
	 */
	boolean navigating = false;

	/**
	 * Holds the tutorial action name set in onActivityResult from the returning request code.
	 */
	String pendingAction = "";

	/**
	 * Weapons is screen code 2 in launchScreen. Properties is 3 and Jobs is 4 in the two methods
	 * below.
	 */
	private void launchWeapons()
	{
		navigating = true;
		pendingScreen = 2;
		launchScreen(pendingScreen);
	}

	private void launchProperties()
	{
		navigating = true;
		pendingScreen = 3;
		launchScreen(pendingScreen);
	}

	void launchJobs()
	{
		navigating = true;
		pendingScreen = 4;
		launchScreen(pendingScreen);
	}

	/**
	 * Marked synchronized, so two sync threads on this activity send one at a time. Copies the
	 * gang's current stats into the sync record and sends it with the session key. On success it
	 * starts a fresh record and sets syncStatus to "success" for launchPendingScreen; on a failed
	 * send the record keeps its changes. If GameState asks for a restart, the record is cleared
	 * and saved, and StartGame replaces this screen.
	 */
	synchronized void syncStatsToServer()
	{
		if(GameState.syncData.hasPendingChanges())
		{
			syncing = true;		
			
			GameState.syncData.setEnergy(GameState.gang.getEnergy());
			GameState.syncData.setStamina(GameState.gang.getStamina());
			GameState.syncData.setStamina(GameState.gang.getExtraStamina());
			GameState.syncData.setHealth(GameState.gang.getHealth());
			GameState.syncData.setIncome(GameState.gang.getIncome());
			
			if(SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey))
			{
				syncStatus = "success";
				Log.d("Status", syncStatus);
				GameState.syncData = new GameData();
			}
			// The restart check runs whether the send succeeded or not.
			if(GameState.restartRequired)
			{
				GameState.syncData = new GameData();
				EncryptedDataStore.saveDataFile(this, GameState.syncData);
				Intent startGameIntent = new Intent(this, StartGame.class);
			    startActivity(startGameIntent);
			    finish();
			}
			syncing = false;
		}
	}

	/**
	 * The next three fields are filled by the tutorial flow's cheapest-weapon search.
	 */
	Weapon cheapestWeapon = null;
	List<Weapon> weaponList;
	double minWeaponCost;
	private String weaponsMessage = "";
	/**
	 * Screen code from 1 to 15 that waits for a sync before it opens; launchScreen holds the
	 * mapping.
	 */
	private int pendingScreen = 0;
	/**
	 * At most one refresh thread at a time; null when none is running.
	 */
	private Thread refreshThread = null;
	
	/**
	 * Called from onCreate, and from onResume after a pause. The null check keeps it to a single
	 * thread.
	 */
	public void startRefreshThread()
	{
		if(refreshThread == null)
		{
			refreshThread = new Thread(new DashBoardRefreshTask(this));	
			refreshThread.start();
		}
	}

	public void stopRefreshThread()
	{
		if(refreshThread != null)
		{
			// interrupt only sets the thread's interrupt flag and does not wait, so the old thread
			// may still run briefly after this returns.
			refreshThread.interrupt();
			// Clearing the reference lets startRefreshThread create a new thread later.
			refreshThread = null;	
		}
	}

	/**
	 * Closes both progress dialogs. Unless a restart is due, it opens the screen in pendingScreen,
	 * but only when navigating is set and the last sync reported success. syncStatus is then
	 * cleared, so a later call opens nothing until another sync succeeds. The sync-fail check runs
	 * whether a screen opened or not.
	 */
	void launchPendingScreen()
	{
		try
		{
			if(syncProgressDialog != null)
				syncProgressDialog.dismiss();
			if(actionProgressDialog != null)
				actionProgressDialog.dismiss();
		}
		catch(Exception e)
		{

		}
		// While a restart is pending, no screen opens and no failure dialog shows.
		if(!GameState.restartRequired)
		{
			if(navigating)
			{
				navigating = false;

				if(syncStatus.equals("success"))
				{
					syncStatus = "";
					
					// Codes 1 to 4 reset pendingScreen to 0 after launching; the other codes leave
					// it set.
					if(pendingScreen==1)
					{
						pendingScreen = 0;
						startActivityForResult(new Intent(this, Fight.class), 2013);
					}
					if(pendingScreen==2)
					{
						pendingScreen = 0;
						startActivityForResult(new Intent(this, Weapons.class), 2011);
					}
					if(pendingScreen==3)
					{
						pendingScreen = 0;
						startActivityForResult(new Intent(this, Properties.class), 2012);
					}
					if(pendingScreen==4)
					{
						pendingScreen = 0;
						startActivityForResult(new Intent(this, Jobs.class), 2010);
					}
					if(pendingScreen==5){
						
						startActivityForResult(new Intent(this, Hitlist.class), 2014);
					}
					if(pendingScreen==6)
					{
						startActivity(new Intent(this, Bank.class));
					}
					if(pendingScreen==7)
					{
						startActivityForResult(new Intent(this, GodfatherNew.class), 2029);
					}
					if(pendingScreen==8)
					{
						startActivity(new Intent(this, Doctor.class));
					}
					if(pendingScreen==9)
					{
						
						startActivity(new Intent(this, LeaderBoard.class));
					}
					if(pendingScreen==10)
					{
						
						startActivity(new Intent(this, News.class));
					}
					if(pendingScreen==11)
					{
						
						startActivity(new Intent(this, Invitations.class));
					}
					if(pendingScreen==12)
					{
						
						startActivity(new Intent(this, ShoutOut.class));
					}
					if(pendingScreen==13)
					{
						
						startActivity(new Intent(this, MyWall.class));
					}
					if(pendingScreen==14)
					{
						startActivity(new Intent(this, MyTeam.class));
					}
					if(pendingScreen==15)
					{
						startActivityForResult(new Intent(this, Recruit.class), 2015);
					}
				}
			}
			showSyncFailDialog();
		}
	}

	/**
	 * Shown only outside tutorial mode. Retry goes to DashBoardSyncProgressListener and Cancel
	 * goes to DashBoardClearListener.
	 */
	void showSyncFailDialog(){
		if(GameState.syncFailed && !ActivityRefs.tutorialMode)
		{	try{
	 		 new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_sync_fail)).setPositiveButton("Retry", new DashBoardSyncProgressListener(this)).setNegativeButton("Cancel", new DashBoardClearListener(this)).show();
	 		}
	 		catch(Exception e)
	 		{
	 			
	 		}
		}
	}

	/**
	 * Same pattern as the sync branch of launchScreen, but it starts DashBoardSyncAgainThread.
	 * When a sync is already running, only the dialog appears.
	 */
	void syncStatsIfNeeded()
	{
		if(GameState.syncData.hasPendingChanges())
		{
			syncProgressDialog = new ProgressDialog(this);
			syncProgressDialog.setMessage(getString(R.string.msg_syncing_stats) + "...");
			syncProgressDialog.setIndeterminate(true);
			syncProgressDialog.show();
			if(!syncing)
			{
				new DashBoardSyncAgainThread(this).start();
			}
		}
	}

	/**
	 * paused tells onResume to check again for a conflicting launcher and to refresh the stats.
	 * The refresh thread stopped here is restarted there.
	 */
	@Override
	public void onPause()	{
		paused = true;
		try
		{
			com.playhaven.src.a.b.b(this);
		}catch(Exception e) 
		{
			
		}
		stopRefreshThread();		
		super.onPause();
	}

	/**
	 * These Handlers are built during construction on the UI thread, so work posted to any of them
	 * runs on that thread.
	 */
	final Handler refreshHandler = new Handler();
	final Handler updateHandler = new Handler();
	final Handler delayHandler = new Handler();
	private final Handler deferredHandler = new Handler();

	/**
	 * Each runnable below receives this activity so it can call back into its fields and methods.
	 */
	final Runnable refreshRunnable = new DashBoardRefreshRunnable(this);
	Handler mainHandler=new Handler();		
	
	
	final Runnable facebookPromptRunnable = new DashBoardTaskRunnable(this);
	final Runnable launchPendingRunnable = new DashBoardUpdateRunnable(this);
	final Runnable hideLoadingRunnable = new DashBoardTipRunnable(this);
	final Runnable profileImageRunnable = new DashBoardProfileImageRunnable(this);
	
	final Runnable notifyRunnable = new DashBoardDismissRunnable(this);
	

	/**
	 * Opens GameState.helpUrl in a viewing app, then cancels the poll timer and finishes this
	 * screen. If no app can handle the URL, startActivity throws, the catch absorbs it, and the
	 * screen stays open with its timer running.
	 */
	private void openHelpLink()
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GameState.helpUrl));
			startActivity(i);
			try
			{
				refreshTimer.cancel();
			}
			catch(Exception e)
			{

			}
			refreshTimer = null;
			leaving = true;
			finish();
		}
		catch(Exception e)
		{

		}
	}
	/**
	 * A single OK button with a null listener, so pressing it just dismisses the alert.
	 */
	private void showAlert(String message){
	 		 new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(message).setPositiveButton("OK", null).show();
	}
	/**
	 * Starts a background load only while the gang's weapon list is null or empty, so a resume
	 * with a filled list starts nothing.
	 */
	private void loadWeaponList()
	{
		try
		{
			List<Weapon> list = GameState.gang.getWeapons();
			if(list == null || list.size() == 0)
			{
				new DashBoardRefreshThread(this).start();
			}
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Same rule as loadWeaponList, applied to the gang's offers and OfferListLoader.
	 */
	private void loadOffers()
	{
		try
		{
			if(GameState.gang.getOffers() == null || GameState.gang.getOffers().size() == 0)
			{
				new OfferListLoader(this).start();
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Created in startPeriodicTimer. Cancelled and set to null when the player leaves with back,
	 * home or help; onDestroy cancels it if it is still set.
	 */
	Timer refreshTimer = null;

	private void startPeriodicTimer()
	{
		// java.util.Timer runs DashBoardPollTask on its own background thread, not on the UI
		// thread.
		refreshTimer = new Timer();
		// First run is immediate, then every 120000 ms, i.e. every 2 minutes. onDestroy cancels it.
		refreshTimer.scheduleAtFixedRate(new DashBoardPollTask(this), 0, 120000);
	}

	private boolean paused = false;
	/**
	 * Starts true and is read by onResume before a queued product is bought.
	 */
	boolean billingSupported = true;

	/**
	 * Gender id 1 selects the male image; any other value, including 0, selects the female one.
	 */
	private void setGenderBackground(int genderId)
	{
		try
		{
			if(genderId == 1)
			{
				((ImageView) findViewById(R.id.imgChar)).setBackgroundResource(R.drawable.gender_male);
			}
			else
			{
				((ImageView) findViewById(R.id.imgChar)).setBackgroundResource(R.drawable.gender_female);
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Used when another launcher package is detected. Opens ReportErr with that package name and
	 * closes the dashboard.
	 */
	void reportError(String otherPackage)
	{
		Intent i = new Intent(this, ReportErr.class);
		i.putExtra("packageName", otherPackage);
		startActivity(i);
		finish();
	}

	/**
	 * Hides the tutorial panel and opens the message screen with code 1902, so closing it
	 * continues the tutorial in onActivityResult.
	 */
	void showCustomMessage(String msg, String title)
	{
		findViewById(R.id.tutorial_layout).setVisibility(View.INVISIBLE);
		Intent i = new Intent(this, CustomAlertDialog.class);
		i.putExtra("msg", msg);
		i.putExtra("title", title);
		startActivityForResult(i, 1902);
	}

	/**
	 * Posts for the weapon shop list (type 1) and waits for the reply. Callers run it on a
	 * background thread, which is why the alerts go through runOnUiThread. With force set to
	 * false, failures show an alert. A non-empty response is parsed by
	 * ResponseParser.parseWeapons, and its returned text is kept in weaponsMessage.
	 */
	void loadWeaponsList(boolean force)
	{
		String response = "";
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
	        params.put("gangId", GameState.gang.getId() + "");
	        params.put("type", "1");
	        response = ServerApi.post("getWeaponsList.aspx", params);
		}
		catch(ServerException e)
		{
			if (!force)
			{
				weaponsMessage = getString(R.string.msg_load_weapons_unable);
				runOnUiThread(() -> new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.gps_data_settings)).setPositiveButton(getString(R.string.txt_ok), new DashBoardActionListener(this)).show());
			}
		}
		// A ServerException leaves the response empty, so it also ends up in the empty-response
		// branch below.
		if (!response.equals(""))
		{
			try
			{
				if(actionProgressDialog != null)
					actionProgressDialog.dismiss();
			}
			catch(Exception e)
			{

			}			
			try
			{
				weaponsMessage = ResponseParser.parseWeapons(response);
				if (weaponsMessage.equals(""))
				{
				}
			}
			catch(ServerException e){}
		}
		else if(response.equals("")){
			try
			{
				if(actionProgressDialog != null)
					actionProgressDialog.dismiss();
			}
			catch(Exception e)
			{

			}			

			if (!force)
				runOnUiThread(() -> new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.gps_data_settings)).setPositiveButton(getString(R.string.txt_ok), new DashBoardRetryListener(this)).show());
		}
	}
	/**
	 * Set to "success" by syncStatsToServer and cleared by launchPendingScreen once it has been
	 * used.
	 */
	private String syncStatus = "";

	/**
	 * When an update is available, the positive button goes to DashBoardOpenUrlListener and Skip
	 * dismisses; otherwise the dialog has a single OK.
	 */
	private void showWelcomeDialog(boolean isUpdateAvailable, final String welcomeMsg)
	{
		if (!isUpdateAvailable)
			new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(welcomeMsg).setPositiveButton(getString(R.string.txt_ok), null).show();
		else
			new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(welcomeMsg).setPositiveButton(getString(R.string.txt_download), new DashBoardOpenUrlListener(this)).setNegativeButton(getString(R.string.txt_skip), null).show();
	}

	// Syncs pending stats first when there are any; otherwise opens the screen for the given code
	private void launchScreen(int screen)
	{
		// Callers set navigating and pendingScreen before calling, because the sync branch ignores
		// the argument and later reads the screen back from pendingScreen.
		if(GameState.syncData.hasPendingChanges())
		{
			syncProgressDialog = new ProgressDialog(DashBoard.this);
			syncProgressDialog.setMessage(getString(R.string.msg_syncing_stats) + "...");
			syncProgressDialog.setIndeterminate(true);
			syncProgressDialog.show();
			// When a sync is already running, only another dialog appears; the request stays in
			// navigating and pendingScreen for launchPendingScreen.
			if(!syncing)
			{
				new DashBoardSyncOnlyThread(this).start();
			}
		}
		else
		{
			// Nothing to sync, so the screen opens at once. Codes: 1 Fight, 2 Weapons, 3
			// Properties, 4 Jobs, 5 Hitlist, 6 Bank, 7 GodfatherNew, 8 Doctor, 9 LeaderBoard, 10
			// News, 11 Invitations, 12 ShoutOut, 13 MyWall, 14 MyTeam, 15 Recruit. Screens whose
			// return matters use result codes 2010–2015 or 2029.
			navigating = false;
			if(screen==1)
			{
				startActivityForResult(new Intent(this, Fight.class), 2013);
			}
			if(screen==2)
			{
				startActivityForResult(new Intent(this, Weapons.class), 2011);
			}
			if(screen==3)
			{
				startActivityForResult(new Intent(this, Properties.class), 2012);
			}
			if(screen==4)
			{
				startActivityForResult(new Intent(this, Jobs.class), 2010);
			}
			
			if(screen==5)
			{
				startActivityForResult(new Intent(this, Hitlist.class), 2014);
			}
			if(screen==6)
			{
				startActivity(new Intent(this, Bank.class));
			}
			if(screen==7)
			{
				startActivityForResult(new Intent(this, GodfatherNew.class),2029);
			}

			if(screen==8)
			{
				startActivity(new Intent(this, Doctor.class));
			}

			if(screen==9)
			{
				startActivity(new Intent(this, LeaderBoard.class));
			}
			if(screen==10)
			{
				startActivity(new Intent(this, News.class));
			}
			if(screen==11)
			{
				startActivity(new Intent(this, Invitations.class));
			}
			if(screen==12)
			{
				startActivity(new Intent(this, ShoutOut.class));
			}
			if(screen==13)
			{
				startActivity(new Intent(this, MyWall.class));
			}
			if(screen==14)
			{
				startActivity(new Intent(this, MyTeam.class));
			}
			if(screen==15)
			{
				startActivityForResult(new Intent(this, Recruit.class), 2015);
			}
		}
	}
	/**
	 * Every click first checks for a conflicting launcher package. If one is found, the cached
	 * game data is dropped and an alert hands off to DashBoardMessageListener. In tutorial mode
	 * only the start button responds. Otherwise the view id selects the action. Screens that may
	 * need a sync go through launchScreen; MyGang, Options and the stat boxes open directly.
	 */
	@Override
	public void onClick(View v)
	{
		String otherPackage = AppUtils.findLauncherPackage(this);
		if (!otherPackage.equals(""))
		{
			GameState.syncData = null;
			GameState.gangProperties = null;
			GameState.shopItems = null;
			GameState.cachedData = null;
			new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_confilict_software)).setPositiveButton(getString(R.string.txt_ok), new DashBoardMessageListener(this, otherPackage)).show();
		}
		else if (ActivityRefs.tutorialMode)
		{
			// The tutorial begins with the jobs explanation. Its result code 1902 returns to
			// onActivityResult, where step 0 opens Jobs.
			if(v.getId()==R.id.button_tutorial_start)
			{	try{
				AppUtils.logFlurryEvent(TrackingEvents.tutorialStart);
				}catch(Exception e){
					
				}
				findViewById(R.id.OthersLayouts).setVisibility(View.VISIBLE);
				findViewById(R.id.tutorial_layout).setVisibility(View.INVISIBLE);
				Intent i = new Intent(this, CustomAlertDialog.class);
				i.putExtra("msg", getString(R.string.msg_jobs_info));
				i.putExtra("title", getString(R.string.txt_jobs_h));
				startActivityForResult(i, 1902);
			}
		}
		else
		{
			if(v.getId()==R.id.btnJobs)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardJobs);
				launchJobs();
			}
			if(v.getId()==R.id.btnWeapons)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardWeapons);
				launchWeapons();
			}
			if(v.getId()==R.id.btnMyGang)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardWatchlist);
				startActivity(new Intent(this, MyGang.class));
			}
			if(v.getId()==R.id.btnDoctor)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardDoctor);
				navigating = true;
				pendingScreen = 8;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnMyStats)
			{
				// The gang travels as an intent extra, which requires a Serializable or Parcelable
				// type. Code 1901 lets the dialog ask for an account reset.
				Intent intent = new Intent(this, GangInfoDialog.class);
				intent.putExtra("gang", GameState.gang);
				startActivityForResult(intent, 1901);
			}

			if(v.getId()==R.id.btnLogout)
			{
				if(ActivityRefs.tutorialMode)
					return;
				new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage("Do you want to logout from the game?").setPositiveButton("Yes", new DashBoardResetListener(this)).setNegativeButton("No", null).show();
			}
			if(v.getId()==R.id.btnFeedBack)
			{				
				startActivity(new Intent(this, FeedbackActivity.class));
			}
			if(v.getId()==R.id.btnProperties)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardProperties);
				launchProperties();
			}
			if(v.getId()==R.id.btnFight)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardFight);
				navigating = true;
				pendingScreen = 1;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnBank)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardBank);
				navigating = true;
				pendingScreen = 6;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnGodfather)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardGodfather);
				navigating = true;
				pendingScreen = 7;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnHitlist)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardHitlist);
				navigating = true;
				pendingScreen = 5;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnNews)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardNews);
				navigating = true;
				pendingScreen = 10;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnInvitations)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardInvitations);
				navigating = true;
				pendingScreen = 11;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnRecruit)
			{				
				navigating = true;
				pendingScreen = 15;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnOptions)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardOptions);
				startActivity(new Intent(this, Options.class));
			}
			if(v.getId()==R.id.btnHelp)
			{
				
				openHelpLink();
			}			
			if(v.getId()==R.id.btnBuyPoints){
				Intent i = new Intent(this, InAppProducts.class);
				i.putExtra("inAppFrom", "DashBoard");
				startActivity(i);
			}
			if(v.getId() == R.id.btn_close_intro)
			{
				findViewById(R.id.intro_text_layout).setVisibility(View.GONE);
			}
			if(v.getId() == R.id.btn_close_gamescreen)
			{
				findViewById(R.id.gamebossRPG_layout).setVisibility(View.GONE);
			}
			if(v.getId() == R.id.gamebossRPG_layout)
			{
				startActivity(new Intent(this, GameBossAnimation.class));
			}
			if(v.getId() == R.id.intro_text_layout)
			{
				startActivity(new Intent(this, Offers.class));
			}
			
			if(v.getId()==R.id.btnLeaderBoard)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardLeaderboard);
				navigating = true;
				pendingScreen = 9;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnMyWall)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardMyWall);
				navigating = true;
				pendingScreen = 13;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnShoutOut)
			{
				AppUtils.logFlurryEvent(TrackingEvents.dashboardShoutOut);
				navigating = true;
				pendingScreen = 12;
				launchScreen(pendingScreen);
			}
			if(v.getId()==R.id.btnMyTeam)
			{				
				navigating = true;
				pendingScreen = 14;
				launchScreen(pendingScreen);
			}
			// These stat boxes open their screens directly and skip the sync that the matching
			// buttons run through launchScreen.
			if(v.getId() == R.id.txtCash)
			{
				startActivity(new Intent(this, Bank.class));
			}
			if(v.getId() == R.id.EnergyBox)
			{
				startActivityForResult(new Intent(this, GodfatherNew.class), 2029);
			}
			if(v.getId() == R.id.StaminaBox)
			{
				startActivityForResult(new Intent(this, GodfatherNew.class), 2029);
			}
			if(v.getId() == R.id.HealthBox)
			{
				startActivity(new Intent(this, Doctor.class));
			}
			// Recruit opens here without request code 2015, so its return does not start the
			// action sync.
			if(v.getId() == R.id.GangBox)
			{
				startActivity(new Intent(this, Recruit.class));
			}
			if(v.getId() == R.id.ExperienceBox)
			{
				Intent intent = new Intent(this, GangInfoDialog.class);
				intent.putExtra("gang", GameState.gang);
				startActivityForResult(intent, 1901);
			}
			// Each featured-game image builds a store search URI only to read it back as a string
			// for FeaturedAppWebView, and then closes the dashboard.
			if(v.getId() == R.id.ImgGame1)
			{
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=\"gang wars\"pub:\"Sample Studio\""));
				startActivity(new Intent(this, FeaturedAppWebView.class).putExtra("AppURL", marketIntent.getDataString()));
				finish();
			}
			if(v.getId() == R.id.ImgGame2)
			{
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=\"miss\"pub:\"Sample Studio\""));
				startActivity(new Intent(this, FeaturedAppWebView.class).putExtra("AppURL", marketIntent.getDataString()));
				finish();
			}
			if(v.getId() == R.id.ImgGame3)
			{
				
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=\"street\"pub:\"Sample Studio\""));
				startActivity(new Intent(this, FeaturedAppWebView.class).putExtra("AppURL", marketIntent.getDataString()));
				finish();
			}
			if(v.getId() == R.id.ImgGame4)
			{
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=\"vampire\"pub:\"Sample Studio\""));
				startActivity(new Intent(this, FeaturedAppWebView.class).putExtra("AppURL", marketIntent.getDataString()));
				finish();
			}
			// A gang already in an army goes to that army's shout-out screen; otherwise the list
			// of armies opens.
			if(v.getId() == R.id.btnArmy)
			{
				Intent intent;
				if(GameState.gang.getArmy() != null)
					intent = new Intent(this, ArmyShoutOut.class);
				else
					intent = new Intent(this, ArmiesList.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Marks the sync record as logging out with action type 7. Nothing is sent from here.
	 */
	void resetSyncFlags()
	{
		GameState.syncData.setLoggingOut(true);
		GameState.syncData.setActionType(7);
	}
	
	/**
	 * StartGame replaces the dashboard; finish removes this screen from the back stack.
	 */
	void openStartGame()
	{
		Intent startGameIntent = new Intent(this, StartGame.class);
	    startActivity(startGameIntent);
	    finish();
	}

	/**
	 * The three buttons go to DashBoardFacebookListener, DashBoardNoOpListener and
	 * DashBoardDontShowAgainListener.
	 */
	private void showFacebookDialog()
	{
		new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_like_facebook_page_get_free_respectpoints)).setPositiveButton(getString(R.string.txt_absolutely), new DashBoardFacebookListener(this)).
		setNeutralButton(getString(R.string.txt_may_be_later), new DashBoardNoOpListener(this)).setNegativeButton(getString(R.string.txt_dont_show_again), new DashBoardDontShowAgainListener(this)).show();
	}

	/**
	 * All four conditions must hold. The null check runs before size(), so a missing offer list
	 * opens nothing.
	 */
	void showDailyOffer()
	{
		try
		{
			if(GameState.dailyOfferEnabled && GameState.dailyOfferReady && GameState.dailyOffers != null && GameState.dailyOffers.size() > 0)
			{
				startActivity(new Intent(this, DailyInAppOffer.class));
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Only on SDK level 8 or higher. The controller is stored in ActivityRefs, and onStart, onStop
	 * and onKeyDown check the same level before they use it.
	 */
	void initAdController()
	{
		try
		{
			if(ActivityRefs.sdkVersion >= 8)
			{
				ActivityRefs.adController = new AdController(this);
				ActivityRefs.adController.start();
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Opens only when GameState holds a daily gift.
	 */
	void showDailyGift()
	{
		if(GameState.dailyGift != null)
		{
			startActivity(new Intent(this, DailyGift.class));
		}
	}

	/**
	 * Needs both the global prompt switch and the gang's pending like flag.
	 */
	void checkFacebookPrompt()
	{
		if(AppUtils.facebookPromptEnabled && GameState.gang.isFacebookLikePending())
		{
			showFacebookDialog();
		}
	}

	/**
	 * The order matters: the layout must be set before any findViewById. Timers, services and the
	 * refresh thread start before the listeners are bound. Any exception stops the rest and shows a
	 * launch error.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    try
	    {
			super.onCreate(savedInstanceState);

			setContentView(LayoutProvider.getInstance().getDashBoardLayout());
			
			// Logs the push id only in the Google market.
			if(ActivityRefs.market == ActivityRefs.googleMarket)
			{
				PushPreferences prefs = PushManager.shared().getPreferences();
				Log.i("My Application onCreate - App APID: ", String.valueOf(prefs.getPushId()));
			}
			
			//initialize Game Config
			ActivityRefs.gameConfig = GameState.gameConfig;
	
			//tutorial  
			if(ActivityRefs.tutorialMode){		
				// With no gang loaded, the tutorial panels keep their layout defaults, and the
				// null-gang branch below opens StartGame.
				if(GameState.gang != null)
					showTutorialOrRegistration();
			}
			else{
				loadUserSession();
			}
			
			acquireWakeLock();
			
			registerGcm();
			
			setCrittercismUser();
			
			applyHomeLayout();
			
			applyFonts();
			
			updateIntroVisibility();
	
			updateHomeStats();
	
			TextFormatter.startTimers(GameState.gang);
			
			startService(new Intent(this,updateTimer.class));
			
			startRefreshThread();
					
			startPeriodicTimer();
	
			bindClickListeners();
	
			
			//show welcome dialog
			checkWelcomeExtras();
			
			// The dashboard needs a gang, so StartGame takes over when there is none. Otherwise
			// data loading and billing start, and the startup thread runs only outside tutorial
			// mode.
			if(GameState.gang == null)
				openStartGame();
			else
			{
				fetchServerData();
				// Lets other code in the app reach this instance through ActivityRefs.
				ActivityRefs.mainActivity = this;
				setupBilling();
				if(!ActivityRefs.tutorialMode)
				{
					startStartupThread();
				}
			}
		} 
	    catch(Exception e)
	    {
        	Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN DashBoard: " + e.toString());
        	AppUtils.showMessageDialog(this, getString(R.string.msg_app_lauch));
	    }
	}
	PowerManager.WakeLock wakeLock;

	/**
	 * Starts the two loaders side by side, with no ordering between them.
	 */
	private void fetchServerData()
	{
		new DashBoardLoadThread(this).start();
		new DashBoardImageLoader(this).start();
	}

	private void startStartupThread()
	{
		new DashBoardStartupThread(this).start();
	}

	/**
	 * A launch without extras throws on the null bundle, the catch absorbs it, and no dialog
	 * shows. A non-empty welcomeMessage shows the dialog, but only outside tutorial mode.
	 */
	private void checkWelcomeExtras(){
		try
		{
			Bundle b = getIntent().getExtras();
		    boolean flag = b.getBoolean("isUpdateAvailable");
		    String msg = b.getString("welcomeMessage");
		    if (!msg.equals("") && !ActivityRefs.tutorialMode)
		    	showWelcomeDialog(flag,msg);
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Only on SDK level above 3 in the Google market. onDestroy unregisters under the same
	 * condition, so the two checks must stay in step.
	 */
	private void setupBilling(){
		if (ActivityRefs.sdkVersion > 3 && ActivityRefs.market == ActivityRefs.googleMarket)
		{
			billingObserver=new DashBoardBillingObserver(this,this);
			BillingController.registerObserver(billingObserver);
			BillingController.checkBillingSupported(this);
		}
	}
	
	/**
	 * Only for the Google market. With no registration id yet, registration starts and
	 * gcmRegistrationPending is set. If the device id matches the one stored in GameState but the
	 * server has not recorded it, GcmUnregisterTask runs with that id. If the ids differ, the old
	 * registration is dropped and a new one is requested.
	 */
	private void registerGcm()
	{		
    	try
		{	
    		if(ActivityRefs.market == ActivityRefs.googleMarket)
    		{
				// checkDevice and checkManifest throw when the device or manifest cannot use GCM;
				// the catch below then skips registration.
				GCMRegistrar.checkDevice(this);		  
				GCMRegistrar.checkManifest(this);
				String regId = GCMRegistrar.getRegistrationId(this);
				if (regId.equals(""))
				{
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
					ActivityRefs.gcmRegistrationPending = true;
				}
				else
				{
					if(GameState.gcmRegistrationId != null && GameState.gcmRegistrationId.equals(regId))//old reg id in state and holding same right now
			  		{
			  			if(!GCMRegistrar.isRegisteredOnServer(this))
			  			{
			  				gcmTask = new GcmUnregisterTask(this, this, regId);
			  				gcmTask.execute(null, null, null);
			  			}
			   		}			  		
			  		else
			  		{
			  		    GCMRegistrar.unregister(this);
			  		    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			  		  	ActivityRefs.gcmRegistrationPending = true;
		  		   	}
				}
    		}
		}
		catch(Exception e)
		{

		}
	}
	/**
	 * Holds the last task started by registerGcm.
	 */
	AsyncTask<Void, Void, Void> gcmTask;
	
	/**
	 * FULL_WAKE_LOCK keeps the screen on at full brightness. It is acquired only when
	 * screenOffAllowed is false, yet onDestroy releases it either way and swallows the exception
	 * thrown when the lock was never held.
	 */
	private void acquireWakeLock()
	{
		try
    	{
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			ActivityRefs.wakeLock = wakeLock;
			if(!AppUtils.screenOffAllowed)
			{
				ActivityRefs.wakeLock.acquire();
			}
		} 
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only for a user with a Facebook id. A stored token whose expiry is not -1 is restored
	 * into the session, and a friend invite request is sent. If the session is still not valid
	 * afterwards, authorization starts with AuthCallback.
	 */
	private void loadUserSession()
	{
		try
		{
			if(GameState.facebookUserId != null && !GameState.facebookUserId.equals(""))
			{
				try
				{
					String token=LocalStorage.getAccessToken(this, "soccer_userdata");
					Long expires=LocalStorage.getAccessExpires(this, "soccer_userdata");
					// If getAccessExpires returned null, the unboxing throws. The inner catch
					// absorbs it, so the session check below still runs.
					if(token!=null && expires.longValue()!=-1L){
						RPGSApplication.facebookSession.setAccessToken(token);
						RPGSApplication.facebookSession.setAccessExpires(expires.longValue());
						RPGSApplication.facebookConfig.request(GameState.facebookRequestId, new FriendInviteListener(this));
					}
				}
				catch(Exception e){}
				if(!RPGSApplication.facebookSession.isSessionValid())
					RPGSApplication.facebookSession.authorize(this, ActivityRefs.facebookPermissions,-1, new AuthCallback(this));
			}
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Only in the Google market. A failure is logged only when the exception carries a non-empty
	 * message.
	 */
	private void setCrittercismUser()
	{
		if(ActivityRefs.market == ActivityRefs.googleMarket)
    	{
			try
			{
				Crittercism.setUsername(GameState.gang.getName());
			}
			catch(Exception e)
			{
				if(e.getMessage() != null && !e.getMessage().equals(""))
				{
					Log.e("Crittercism: set user name", e.getMessage());		 
				}
			}
    	}
	}

	/**
	 * If the background view cannot take the screen layout params, the activity finishes.
	 */
	private void applyHomeLayout()
	{
		try
		{
		findViewById(R.id.BG_Screen_Home).setLayoutParams(AppUtils.getScreenLayoutParams(this));
		}
		catch(Exception e)
		{
			finish();
		}
		
	}

	/**
	 * Must run before updateTimerTexts, which uses the four time views cached at the end of this
	 * method.
	 */
	private void applyFonts()
	{
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.valueTypeface);
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.labelTypeface);
		((TextView) findViewById(R.id.txtGangName)).setTypeface(Fonts.valueTypeface);
		((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		
		cashTimeText = ((TextView) findViewById(R.id.txtCashTime));
		energyTimeText = ((TextView) findViewById(R.id.txtEnergyTime)); 
		healthTimeText = ((TextView) findViewById(R.id.txtHealthTime)); 
		staminaTimeText = ((TextView) findViewById(R.id.txtStaminaTime));
	}
	private ProgressBar levelProgressBar;
	private TextView cashTimeText;
	private TextView energyTimeText;
	private TextView healthTimeText;
	private TextView staminaTimeText;
	
	/**
	 * Fills the stat views from GameState.gang and null-checks each view. With no gang it opens
	 * StartGame instead. Any other failure shows a load-failure message.
	 */
	private void updateHomeStats()
	{
		try
		{

			if(GameState.gang != null){
				try
				{
					String cash = TextFormatter.formatCash(GameState.gang.getCash());
					((TextView) findViewById(R.id.txtCash)).setText(cash);
				}
				catch(Exception e)
				{
					e.printStackTrace();					
				}
				
			setGenderBackground(GameState.gang.getGender());
			
			TextView txtLevel = (TextView) findViewById(R.id.txtLevel);
			// The level shows 0 until the real value is written after the other fields.
			if(txtLevel != null)
				txtLevel.setText("0");	
			TextView txtCurrentEnergy = (TextView) findViewById(R.id.txtCurrentEnergy);
			if(txtCurrentEnergy != null)		
			txtCurrentEnergy.setText(Integer.toString(GameState.gang.getEnergy()));
			TextView txtMaxEnergy = (TextView) findViewById(R.id.txtMaxEnergy);
			if(txtMaxEnergy != null)
			txtMaxEnergy.setText("/" + Integer.toString(GameState.gang.getMaxEnergy()));
			TextView txtCurrentStamina = (TextView) findViewById(R.id.txtCurrentStamina);
			if(txtCurrentStamina != null)
			txtCurrentStamina.setText(Integer.toString(GameState.gang.getStamina()));
			TextView txtMaxStamina = (TextView) findViewById(R.id.txtMaxStamina);
			if(txtMaxStamina != null)
			txtMaxStamina.setText("/" + Integer.toString(GameState.gang.getMaxStamina()));
			TextView txtCurrentHealth = (TextView) findViewById(R.id.txtCurrentHealth);
			if(txtCurrentHealth != null)
			txtCurrentHealth.setText(Integer.toString(GameState.gang.getHealth()));
			TextView txtMaxHealth = (TextView) findViewById(R.id.txtMaxHealth);
			if(txtMaxHealth != null)
			txtMaxHealth.setText("/" + Integer.toString(GameState.gang.getMaxHealth()));
			TextView txtGangSize = (TextView) findViewById(R.id.txtGangSize);
			if(txtGangSize != null)
			txtGangSize.setText(Integer.toString(GameState.gang.getGangSize()));
			TextView txtGangName = (TextView) findViewById(R.id.txtGangName);
			if(txtGangName != null)
			txtGangName.setText(GameState.gang.getName());

			if(txtLevel != null)
				txtLevel.setText(Integer.toString(GameState.gang.getLevel()));
			// The bar's max is the experience needed and its progress is the current experience.
			// For example, 40 of 100 fills 40% and the label reads (40/100).
			levelProgressBar = ((ProgressBar) findViewById(R.id.levelProgress));
			if(levelProgressBar != null)
			{
				levelProgressBar.setMax(GameState.gang.getExperienceNeeded());
				levelProgressBar.setProgress(GameState.gang.getExperience());
				((TextView) findViewById(R.id.txtExpPoints)).setText("(" + GameState.gang.getExperience() + "/" + GameState.gang.getExperienceNeeded() + ")");
			}
			}
			else
			{
				openStartGame();
			}
		}
		catch(Exception e)
		{
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}
	
	/**
	 * Each listed view must exist in the dashboard layout; a missing one throws, and onCreate's
	 * catch reports the failure. When hideFeedback is set, the feedback button is hidden and gets
	 * no listener.
	 */
	private void bindClickListeners()
	{
		findViewById(R.id.btnJobs).setOnClickListener(this);
		findViewById(R.id.btnWeapons).setOnClickListener(this);
		findViewById(R.id.btnMyGang).setOnClickListener(this);
		findViewById(R.id.btnDoctor).setOnClickListener(this);
		findViewById(R.id.btnMyStats).setOnClickListener(this);
		findViewById(R.id.btnProperties).setOnClickListener(this);
		findViewById(R.id.btnFight).setOnClickListener(this);
		findViewById(R.id.btnHitlist).setOnClickListener(this);
		findViewById(R.id.btnBank).setOnClickListener(this);
		findViewById(R.id.btnGodfather).setOnClickListener(this);
		findViewById(R.id.btnRecruit).setOnClickListener(this);
		findViewById(R.id.btnNews).setOnClickListener(this);
		findViewById(R.id.btnInvitations).setOnClickListener(this);
		findViewById(R.id.btnOptions).setOnClickListener(this);
		findViewById(R.id.btnHelp).setOnClickListener(this);
		findViewById(R.id.btnLeaderBoard).setOnClickListener(this);
		findViewById(R.id.btnMyWall).setOnClickListener(this);
		findViewById(R.id.btnShoutOut).setOnClickListener(this);
		findViewById(R.id.btnArmy).setOnClickListener(this);
		findViewById(R.id.btnMyTeam).setOnClickListener(this);
		findViewById(R.id.btn_close_intro).setOnClickListener(this);
		findViewById(R.id.intro_text_layout).setOnClickListener(this);
		findViewById(R.id.btn_close_gamescreen).setOnClickListener(this);
		findViewById(R.id.gamebossRPG_layout).setOnClickListener(this);
		findViewById(R.id.ImgGame1).setOnClickListener(this);
		findViewById(R.id.ImgGame2).setOnClickListener(this);
		findViewById(R.id.ImgGame3).setOnClickListener(this);
		findViewById(R.id.ImgGame4).setOnClickListener(this);
		findViewById(R.id.btnBuyPoints).setOnClickListener(this);
		if (ActivityRefs.hideFeedback)
			findViewById(R.id.btnFeedBack).setVisibility(View.GONE);
		else
			findViewById(R.id.btnFeedBack).setOnClickListener(this);
		findViewById(R.id.button_tutorial_start).setOnClickListener(this);
		findViewById(R.id.txtCash).setOnClickListener(this);
		findViewById(R.id.EnergyBox).setOnClickListener(this);
		findViewById(R.id.StaminaBox).setOnClickListener(this);
		findViewById(R.id.HealthBox).setOnClickListener(this);
		findViewById(R.id.GangBox).setOnClickListener(this);
		findViewById(R.id.ExperienceBox).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);
	}
	/**
	 * Used for queued products in onResume and for PlayHaven purchases in a().
	 */
	private void requestPurchase(String itemNo)
	{
		BillingController.requestPurchase(this, itemNo,true);
	}

	/**
	 * Stores the purchase in ActivityRefs.currentPurchase so onPurchaseResponse can report the
	 * outcome. If d_3 contains "2co" in any case, the web checkout opens with the user id, plus a
	 * code when extractCode finds one, such as checkoutUrl?id=42&code=ABC. Any other value goes to
	 * Google billing.
	 */
	@Override
	public void a(com.playhaven.src.publishersdk.content.b request, PHPurchase purchase)
	{
		try
		{
			if(purchase != null)
			{
				ActivityRefs.currentPurchase = purchase;
				if(purchase.d_3.toLowerCase().contains("2co".toLowerCase()))
				{
					// An empty checkoutUrl opens nothing, and the purchase stays only in
					// currentPurchase.
					if(!GameState.checkoutUrl.equals(""))
					{
						String code = TextFormatter.extractCode(purchase.d_3);
						String url = code != null && !code.equals("")
								? GameState.checkoutUrl + "?id=" + GameState.gang.getUserId() + "&code=" + code
								: GameState.checkoutUrl + "?id=" + GameState.gang.getUserId();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
				else
				{
					requestPurchase(purchase.d_3);
				}
			}
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Step 0 shows the tutorial panel. Any later step shows the explanation for the first goal not
	 * yet met, in the same order as onActivityResult, and returns with code 1902. Once all goals
	 * are met, an account status above 0 shows the final explanation, worded for profile settings
	 * when they are enabled, and status 0 opens Registration.
	 */
	private void showTutorialOrRegistration()
	{
		if(GameState.gang.getTutorialStep() == 0)
		{
			findViewById(R.id.OthersLayouts).setVisibility(View.INVISIBLE);
			findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
		}
		else if(GameState.gang.getTutorialStep() !=0)
		{
			// The weapons list loads off the UI thread, and the next step is picked back on it.
			new Thread(() -> {
				loadWeaponsList(false);
				runOnUiThread(() -> {
					try
					{
						weaponList = GameState.shopItems.get("weapons");
						minWeaponCost = 100000000;
						for(int i=0; i<weaponList.size(); i++)
						{
							if (weaponList.get(i).isAvailable() && weaponList.get(i).getPrice() < minWeaponCost && weaponList.get(i).getPointsPrice() == 0)
							{
								minWeaponCost = weaponList.get(i).getPrice();
								cheapestWeapon = weaponList.get(i);
							}
						}
						if(cheapestWeapon!=null && cheapestWeapon.getOwnedCount()==0){
					
							showCustomMessage(getString(R.string.msg_weapons_info), getString(R.string.txt_weapons_h));
						}
						else if(GameState.gang.getIncome()==0){
					
							showCustomMessage(getString(R.string.msg_properties_info), getString(R.string.txt_properties_h));
						}
						else if(GameState.gang.getFightsWon()==0 && GameState.gang.getFightsLost()==0){
					
							showCustomMessage(getString(R.string.msg_fight_info), getString(R.string.txt_fight_h));
						}
						else if(GameState.gang.getGangSize()<=1){
					
							showCustomMessage(getString(R.string.msg_recruit_info), getString(R.string.txt_recruit_h));
						}
						else if(GameState.gang.getHitlistCount()==0)
						{
					
							showCustomMessage(getString(R.string.msg_hitlist_info), getString(R.string.txt_hitlist_h));
						}
						else if(GameState.gang.getAccountStatus()>0)
						{
							if(AppUtils.showProfileSettings){
								showCustomMessage(getString(R.string.msg_godfather_info_profile_setteings), getString(R.string.txt_godfather_h));					}
							else
							{
					
							showCustomMessage(getString(R.string.msg_godfather_info), getString(R.string.txt_godfather_h));
							}
						}
						else if(GameState.gang.getAccountStatus()==0){
							Intent i = new Intent(this,Registration.class);
							startActivity(i);
						}
			
					}
					catch(Exception e)
					{
				
					}
				});
			}).start();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		// Recycles the view tree before super.onDestroy. After it, the wake lock is released, the
		// timer service and poll timer stop, and the billing observer is unregistered under the
		// condition setupBilling used.
		AppUtils.recycleView(findViewById(R.id.Root_Home));
		System.gc();
		super.onDestroy();
		try
    	{
			ActivityRefs.wakeLock.release();
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
		}		
		stopService(new Intent(this, updateTimer.class));
		if(refreshTimer != null)
			refreshTimer.cancel();
		if (ActivityRefs.sdkVersion > 3 && ActivityRefs.market == ActivityRefs.googleMarket)
		{
			BillingController.unregisterObserver(billingObserver);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a sync shows a wait dialog and consumes the key. In tutorial mode it opens
		// ExitDialog. Otherwise the timer is cancelled and the screen finishes. The ad controller
		// check only decides which return is taken, since both call super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(syncing)
			{
				syncProgressDialog = new ProgressDialog(this);
				syncProgressDialog.setTitle("Wait");
				syncProgressDialog.setMessage(getString(R.string.msg_syncing_stats) + "...");
				syncProgressDialog.setIndeterminate(true);
				syncProgressDialog.show();
				return true;
			}
			if(ActivityRefs.tutorialMode){					
				new ExitDialog(this, 3).show();
				return true;
			}
			try
			{					
				refreshTimer.cancel();
			}
			catch(Exception e)
			{

			}
			refreshTimer = null;
			leaving = true;
			finish();
			try
			{
				if(!ActivityRefs.tutorialMode){
					if(ActivityRefs.sdkVersion >= 8)
					{
						if(ActivityRefs.adController != null){
							if(!ActivityRefs.adController.isReady()){
								return super.onKeyDown(keyCode, event);
							}
						}
					}
				}
			}
			catch(Exception e)
			{

			}
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME){
			// Same teardown as back, without the sync or tutorial checks.
			try{
			refreshTimer.cancel();}
			catch(Exception e)
			{

			}
			refreshTimer = null;
			leaving = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onStart() {
		// Resumes ads outside tutorial mode, registers an Amazon observer in the Amazon market,
		// and creates the PlayHaven content with this activity passed as its listener.
		super.onStart();
		try
		{
			if(!ActivityRefs.tutorialMode)
			{
				if(ActivityRefs.sdkVersion >= 8)
				{
					if(ActivityRefs.adController != null){
						ActivityRefs.adController.resume();
					}
				}
			}
		} catch(Exception e){}
		if(ActivityRefs.market==ActivityRefs.amazonMarket)
		{
			PurchasingManager.registerObserver(new AmazonPurchaseObserver(this));
		}
		
		try
		{
			playHavenContent = new com.playhaven.src.publishersdk.content.b(this, PlayHavenConfig.placement);
			playHavenContent.a();
			playHavenContent.a((com.playhaven.src.publishersdk.content.d)this);
		}
		catch(Exception e)
		{
			
		}
		
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		// Only clears leaving; onStop sets it again.
		if(leaving)
		{
			leaving = false;
		}		
		super.onRestart();
	}
		/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop()
	{
		// Marks the screen as left before stopping, then pauses ads outside tutorial mode on SDK
		// level 8 or higher.
		leaving = true;
		super.onStop();
		try
		{
			if(!ActivityRefs.tutorialMode)
			{
				if(ActivityRefs.sdkVersion >= 8)
				{
					if(ActivityRefs.adController != null){
						ActivityRefs.adController.pause();
					}
				}
			}
			
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * While launchCount is below 5, both promos stay hidden and the saved count goes up by one, so
	 * 3 becomes 4. From 5 on, the saved count resets to 1. Players with no gang or below level 5
	 * never see the game-boss promo. Others see it when versionCode is above introVersion, and see
	 * the intro promo otherwise.
	 */
	private void updateIntroVisibility()
	{
		if(AppUtils.launchCount<5)
		{
			findViewById(R.id.intro_text_layout).setVisibility(View.GONE);
			findViewById(R.id.gamebossRPG_layout).setVisibility(View.GONE);
			LocalStorage.saveLaunchCount(this, "soccer_userdata", AppUtils.launchCount+1);
		}
		else
		{
			if(GameState.gang == null || GameState.gang.getLevel() < 5)
				findViewById(R.id.gamebossRPG_layout).setVisibility(View.GONE);
			else
			{
				if(AppUtils.versionCode > VersionInfo.introVersion)
				{
					findViewById(R.id.intro_text_layout).setVisibility(View.GONE);
				}
				else
				{
					findViewById(R.id.gamebossRPG_layout).setVisibility(View.GONE);
				}
			}
			LocalStorage.saveLaunchCount(this, "soccer_userdata", 1);
		}
	}
	
	/**
	 * Outside tutorial mode, empty weapon and offer lists are loaded. After a pause, the launcher
	 * conflict is checked again, and the refresh thread and stats restart only when none is found.
	 * A product queued in pendingProductId is then bought through Google or Amazon billing, or
	 * rejected when billing is unsupported. The queue is cleared once one of these happens.
	 */
	@Override
	public void onResume() {
		if (!ActivityRefs.tutorialMode)
		{
			loadWeaponList();
			loadOffers();
		}
		
		if (paused)
		{
			String otherPackage = AppUtils.findLauncherPackage(this);
			if (otherPackage != null && !otherPackage.equals(""))
			{
				reportError(otherPackage);
				leaving = false;
			}
			else
			{
				startRefreshThread();
				updateHomeStats();
			}
			paused = false;
			try
			{
				((ScrollView) findViewById(R.id.scrollHome)).scrollTo(0, 0);				
			}
			catch(Exception e)
			{

			}
		}
		
		if (!ActivityRefs.pendingProductId.equals("") && billingSupported)
		{			
			if(ActivityRefs.market == ActivityRefs.googleMarket)
			{
				requestPurchase(ActivityRefs.pendingProductId);
				ActivityRefs.pendingProductId = "";
			}
			else if(ActivityRefs.market == ActivityRefs.amazonMarket)
			{
				PurchasingManager.initiatePurchaseRequest(ActivityRefs.pendingProductId);
				ActivityRefs.pendingProductId = "";
			}
		}
		else if (!ActivityRefs.pendingProductId.equals("") && !billingSupported)
		{
			new AlertDialog.Builder(DashBoard.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_inapp_billing_not_supported)).setPositiveButton("OK", null).show();
			ActivityRefs.pendingProductId = "";
		}
		try
		{
			com.playhaven.src.a.b.a(this);
		}catch(Exception e) {
			
		}
		super.onResume();
	}

	/**
	 * Dismisses the wait dialog and shows the result through runOnUiThread, so callers on a
	 * background thread can use it. Then it resets purchaseSucceeded for the next purchase.
	 */
	public void showPurchaseResult()
	{
		try
		{
			if(syncProgressDialog != null)
				syncProgressDialog.dismiss();
		}
		catch(Exception e)
		{

		}		
		final String message;
		if (purchaseSucceeded)
			message = getString(R.string.msg_transaction_success);
		else
			message = getString(R.string.msg_transaction_fail);
		try
		{
			runOnUiThread(new DashBoardAlertRunnable(this, message));      
		}catch(Exception e)
		{
			Log.e("showResponseMsg", "showResponseMsg"+e.getMessage());
		}

		purchaseSucceeded = false;
	}


	/**
	 * Posts the signed purchase with gang, order and product ids and waits for the reply.
	 * purchaseSucceeded takes the parsed server verdict, and an empty response sets it to false. A
	 * ServerException while parsing leaves it unchanged.
	 */
	public void sendPurchaseToServer(String itemId,String orderId, String signedData, String signature)
	{
		String response = "";
		try
		{
			HashMap<String, String> a = new HashMap<String, String>();
			a.put("gangId", GameState.gang.getId() + "");
			a.put("jsonData", signedData);
			a.put("signature", signature);
			a.put("orderId", orderId);
			a.put("productId", itemId);
			// Only Google and Amazon add a market value; any other market sends none.
			if(ActivityRefs.market == ActivityRefs.googleMarket)
			{
				a.put("market", "google");
			}
			else if(ActivityRefs.market == ActivityRefs.amazonMarket)
			{
				a.put("market", "amazon");
			}
			response = ServerApi.post("inapppurchase.aspx", a);
		}
		catch(ServerException e){}
		if (!response.equals(""))
		{
			try
			{
				purchaseSucceeded = ResponseParser.parsePurchaseResult(response);
			}
			catch(ServerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			purchaseSucceeded = false;
		}
	}

	/**
	 * Creates the action dialog once and reuses it afterwards. Other methods dismiss it but never
	 * set it to null, so each call shows the same instance again when it is hidden.
	 */
	public void showActionProgress()
	{
		if(actionProgressDialog == null)
		{
			actionProgressDialog = new ProgressDialog(this);
			actionProgressDialog.setMessage(getString(R.string.msg_action_perform) + "...");
			actionProgressDialog.setIndeterminate(true);
			if(!actionProgressDialog.isShowing())
				actionProgressDialog.show();
		}
		else
		{
			if(!actionProgressDialog.isShowing())
				actionProgressDialog.show();
		}	
	}
}
