/*
 * Shows the shop screen for the player's items. It fills a header with cash, energy, health,
 * stamina, gang size, level and experience from GameState.gang, splits the gang's item list into
 * named categories in GameState.shopItems, and hands those categories to ShopItemsLayout. Tapping
 * an item row opens ItemDialog with request code 1801; handleActivityResult finds the item again,
 * and tradeItem checks cash, income or owned count before a worker thread is started whose job,
 * applyTrade, records the change in GameState.syncData and updates the gang. Tapping a header box
 * sets pendingNavigation, and syncAndNavigate first starts a sync thread when sync data is
 * pending, or else opens the chosen screen at once. Network loads, trades, syncs and polling run
 * on helper threads built with this activity; the polling thread starts in onCreate and onResume
 * and is stopped in onPause.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.ItemRecord;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.ShopItemsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class  Weapons extends RPGParentActivity implements View.OnClickListener  {
	
	/**
	 * Cancelled on back inside a try block, so if it was never created the cancel call only falls
	 * through to the empty catch.
	 */
	private Timer refreshTimer;
	/**
	 * Set by checkAppInstalled. onClick reads it to choose between showing item details and
	 * starting WeaponsPostThread, and openStoreLink runs only while it is false.
	 */
	private boolean appInstalled = false;
	/**
	 * Package name of the last weapon passed to checkAppInstalled; openStoreLink appends it to the
	 * store URL prefix.
	 */
	String appPackageName = "";
	/**
	 * Empty means no error. downloadWeaponsList sets it to an error text or to whatever the
	 * response parser returns, and buildWeaponsView builds the list only while it is empty.
	 */
	private String weaponsLoadError = "";
	private ProgressBar levelProgressBar;
	private TextView cashTimeLabel;
	private TextView energyTimeLabel;
	private TextView healthTimeLabel;
	private TextView staminaTimeLabel;
	/**
	 * applyTrade sets this to "success"; handleTradeResult shows a failure dialog for any other
	 * value.
	 */
	private String tradeStatus = "";
	/**
	 * 1 means buy and any other value means sell. It is set only after tradeItem's checks pass,
	 * and it picks the verb in the failure message.
	 */
	private int pendingTradeType;
	/**
	 * Item of the trade most recently handed to a worker thread.
	 */
	Weapon pendingItem = null;
	/**
	 * Set in onPause so that onResume only runs its checks after a real pause, not on the first
	 * start.
	 */
	boolean wasPaused = false;
	boolean closing = false;
	/**
	 * True from the start of tradeItem until a check rejects the trade or applyTrade finishes;
	 * while it is true, the back key is swallowed.
	 */
	private boolean tradeInProgress = false;
	/**
	 * Null whenever no poller is running. startPolling creates a thread only when this is null, so
	 * repeated calls never start two pollers.
	 */
	private Thread pollingThread = null;
	/**
	 * Row tapped last. In tutorial mode handleTradeResult hides the buy arrow inside this row, so
	 * it must be set before a trade completes.
	 */
	private LinearLayout selectedItemView = null;
	
	/**
	 * List view built by buildWeaponsView; onDestroy clears its caches.
	 */
	private ShopItemsLayout weaponsAdapter;
	final Handler uiHandler = new Handler();
	final Handler statsHandler = new Handler();
    /**
     * Set to "success" after a sync is sent and only logged.
     */
    private String statusMessage = "";
    /**
     * Target screen for navigateToSelected: 1 Bank, 2 GodfatherNew, 3 Doctor, 4 Recruit, 5
     * GangInfoDialog, 6 just finish. 0 or any other value navigates nowhere. The save button
     * leaves the previous value in place.
     */
    private int pendingNavigation = 0;
    /**
     * True while syncWithServer is sending. syncAndNavigate starts no second sync thread while it
     * is set, and it stays true when a restart is triggered.
     */
    private boolean syncInProgress = false;
    final Handler timerHandler = new Handler();
    final Handler syncHandler = new Handler();
    private final Handler delayHandler = new Handler();
    /**
     * Time of the last accepted tap; onClick drops taps that arrive within 600 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * Counts buy and sell requests on this screen. Only an exact match with
     * GameState.purchaseLimit triggers the sync-and-finish path, so counts past the limit do not
     * trigger it again.
     */
    private int purchaseCount = 0;
    final Runnable refreshRunnable = new WeaponsInitTask(this);
    final Runnable statsLabelsRunnable = new WeaponsStatsLabelsRunnable(this);
    final Runnable weaponsListRunnable = new WeaponsLoadTask(this);
    final Runnable tradeResultRunnable = new WeaponsShowTask(this);
    final Runnable navigateRunnable = new WeaponsNavigateTask(this);
    final Runnable downloadPromptRunnable = new WeaponsDismissDialogTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Any exception thrown during setup is logged and reported with a message dialog instead
		// of being allowed to escape onCreate.
		try{
			super.onCreate(savedInstanceState);
			this.setContentView(LayoutProvider.getInstance().getWeaponsLayout());
			try{
				// finish() only schedules the close, so if this sizing fails, setup below still
				// runs for the closing activity.
				this.findViewById(R.id.BG_Screen_Weapons).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			}
			catch (Exception bgex){
				this.finish();
			}
		
			// Sets fonts and also sizes the four status boxes, so it must run after
			// setContentView.
			applyTypefaces();
			
	        // In tutorial mode the header gets no listeners. Back gets its listener later, in
	        // handleTradeResult, after the first successful trade.
	        if (!ActivityRefs.tutorialMode){
	            findViewById(R.id.btnBack).setOnClickListener(this);
	            findViewById(R.id.txtCash).setOnClickListener(this);
	            findViewById(R.id.EnergyBox).setOnClickListener(this);
	            findViewById(R.id.StaminaBox).setOnClickListener(this);
	            findViewById(R.id.HealthBox).setOnClickListener(this);
	            findViewById(R.id.GangBox).setOnClickListener(this);
	            findViewById(R.id.ExperienceBox).setOnClickListener(this);
	            findViewById(R.id.btnSave).setOnClickListener(this);
	        }
			
			cashTimeLabel = (TextView)this.findViewById(R.id.txtCashTime);
			energyTimeLabel = (TextView)this.findViewById(R.id.txtEnergyTime);
			healthTimeLabel = (TextView)this.findViewById(R.id.txtHealthTime);
			staminaTimeLabel = (TextView)this.findViewById(R.id.txtStaminaTime);
			
			// Polling, stats and lists all need GameState.gang, so without it the screen hands
			// off to StartGame.
			if (GameState.gang == null){
				goToStartGame();
			}
			else{
				// The global reference is cleared again in onDestroy.
				ActivityRefs.weaponsScreen = this;
				// Polling starts first, then the header is filled, then the item list is built or
				// fetched.
				startPolling();
				refreshPlayerStats();
				loadWeaponLists();
				
			}
		}
		catch (Exception ex){
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Weapons: " + ex.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_weapons_failed));
		}
    }

	
	@Override
	protected void onDestroy() {
		// The global reference is dropped before the views are recycled, so nothing reached
		// through ActivityRefs touches recycled views.
		ActivityRefs.weaponsScreen = null;
		View root = findViewById(R.id.Root_Weapons);
		// Views are recycled and a GC is requested, and the list's caches are cleared before
		// super.onDestroy.
		AppUtils.recycleView(root);
		System.gc();
		if (this.weaponsAdapter != null){
			this.weaponsAdapter.clearCaches();
		}
		super.onDestroy();
	}

	
    @Override
	public void onResume() {
    	// After a pause, a non-empty package from AppUtils.findLauncherPackage sends the player to
    	// ReportErr and closes this screen. Otherwise polling is restarted, because onPause
    	// stopped it, and the header is refreshed.
    	if (wasPaused){
    		String csPackageName = AppUtils.findLauncherPackage(this);
    		if (csPackageName != null && !csPackageName.equals("")){
    			reportError(csPackageName);
    			needsStatsReload = false;
    		}
    		else{
				startPolling();
				refreshPlayerStats();
    		}

    		wasPaused = false;
    	}

		super.onResume();
	}
    
	@Override
	public void onPause() {
		// The poller must not keep running while the screen is hidden; onResume restarts it when
		// wasPaused is set.
		stopPolling();
		wasPaused = true;
		super.onPause();
	}
	
	boolean needsStatsReload = false;
	
	@Override
	public void onStop(){
		// Marks the header as stale; onRestart refreshes it once and clears the flag.
		needsStatsReload = true;
		super.onStop();
	}
	
	@Override
	public void onRestart(){
		if (needsStatsReload){
			refreshPlayerStats();
			needsStatsReload = false;
		}
		super.onRestart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// While a trade is in progress, back is consumed and ignored. In tutorial mode it opens
		// ExitDialog instead of closing. In every other case the timer is cancelled and the screen
		// finishes, and the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (tradeInProgress){
				return true;
			}
			try{
				if (ActivityRefs.tutorialMode){
					new ExitDialog(this, 4).show();
					return true;
				}
				refreshTimer.cancel();
			}
			catch (Exception ex){
			}
			refreshTimer = null;
			needsStatsReload = true;
			closing = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 1901 is the request code navigateToSelected uses for GangInfoDialog; any result for it
		// closes this screen. Other codes are ignored and super is not called.
		if (requestCode == 1901){
			finish();
		}
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		// 1801 is the request code showItemDetails gives ItemDialog. Clearing sShowing lets
		// another item dialog open.
		if (requestCode == 1801 && data != null){
			try{
				ItemDialog.sShowing = false;
				if (resultCode == RESULT_OK && data != null){
					Bundle extras = data.getExtras();
					int action = extras.getInt("action");
					if (action == 0){
						// Returning here also skips the super.handleActivityResult call at the end.
						return;
					}
					int count = extras.getInt("count");
					long itemId = extras.getLong("itemId");
					List<Weapon> weapons;
					// typeId is the identifier onClick passed to showItemDetails, which is the
					// category number plus one. Ids not listed here, such as 13 for the black
					// market, give an empty list, so no item is found.
					switch (extras.getInt("typeId")){
					case 1:
						weapons = GameState.shopItems.get("weapons");
						break;
					case 2:
						weapons = GameState.shopItems.get("armor");
						break;
					case 3:
						weapons = GameState.shopItems.get("vehicles");
						break;
					case 6:
						weapons = GameState.shopItems.get("animals");
						break;
					case 11:
						weapons = GameState.shopItems.get("consumableAttackers");
						break;
					case 12:
						weapons = GameState.shopItems.get("consumableDefencers");
						break;
					default:
						weapons = new ArrayList<Weapon>();
						break;
					}
					Weapon item = null;
					// Linear search by id; the first match wins.
					for (int i=0;i< weapons.size();i++){
						if (weapons.get(i).getId() == itemId){
							item = weapons.get(i);
							break;
						}
					}
					// Action 1 buys, action 2 sells
					if (action == 1 || action == 2){
						tradeItem(item, count, action);
						// The count goes up as soon as tradeItem is called, whether or not its
						// checks pass. With purchaseLimit 3, the third request sets navigation 6,
						// which syncs any pending data and then finishes the screen.
						purchaseCount++;
						if (purchaseCount == GameState.purchaseLimit){
							pendingNavigation = 6;
							syncAndNavigate();
						}
					}
				}
			}
			catch (Exception ex){
			}
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens ReportErr with the package name and closes this screen.
	 */
	private void reportError(String packageName){
		Intent i = new Intent(this,ReportErr.class);
		i.putExtra("packageName", packageName);
		startActivity(i);
		finish();
	}
	
	/**
	 * A null or empty gang item list is fetched from the server behind a progress dialog.
	 * Otherwise shopItems is replaced with a fresh map, so categories from an earlier load do not
	 * linger. Items whose type is not one of the listed numbers, such as 4, end up in no category.
	 */
	void loadWeaponLists(){
		List<Weapon> weapons = GameState.gang.getWeapons();
		if (weapons == null || weapons.size() == 0){
			fetchWeaponsAsync();
		}
		else{
			GameState.shopItems = new HashMap<String, List<Weapon>>();
			storeCategoryItems(weapons, "weapons",0);
			storeCategoryItems(weapons, "armor",1);
			storeCategoryItems(weapons, "vehicles",2);
			storeCategoryItems(weapons, "special",3);
			storeCategoryItems(weapons, "animals",5);
			storeCategoryItems(weapons, "consumableAttackers",10);
			storeCategoryItems(weapons, "consumableDefencers",11);
			storeCategoryItems(weapons, "BlackMarketWeapons",12);
			storeCategoryItems(weapons, "mecrenaries",16);
			buildWeaponsView();
		}
		
	}
	
	ProgressDialog progressDialog;
	
	/**
	 * Shares the progressDialog field with syncAndNavigate; buildWeaponsView and
	 * navigateToSelected dismiss it.
	 */
	private void fetchWeaponsAsync(){
		progressDialog =new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_load_weapons) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		Thread thread = new WeaponsUpdateThread(this);
        thread.start();
	}
	
	/**
	 * Sends gangId, type 1 and, for the two known markets, a market name to getWeaponsList.aspx. A
	 * ServerException sets the load error and leaves the response empty, so parsing is skipped.
	 * Otherwise the error takes the parser's return value, and a parse exception leaves it
	 * unchanged.
	 */
	final void downloadWeaponsList() {
		HashMap<String, String> pairs;
		String response = "";
		
		try{
			pairs = new HashMap<String, String>();
			pairs.put("gangId", String.valueOf(GameState.gang.getGangId()));
			pairs.put("type", "1");
			if (ActivityRefs.market == ActivityRefs.googleMarket){
				pairs.put("market", "google");
			}
			else if (ActivityRefs.market == ActivityRefs.amazonMarket){
				pairs.put("market", "amazon");
			}
			response = ServerApi.sendRequest("getWeaponsList.aspx", pairs);
		}
		catch (ServerException ex){
			this.weaponsLoadError = getString(R.string.msg_load_weapons_unable);
		}

		if (!response.equals("")){
			try{
				weaponsLoadError = ResponseParser.parseResponse(response);
			}
			catch (ServerException ex){
				//Do nothing
			}
		}
	}
	/**
	 * Dismissing can fail if the dialog is already gone, so any exception from it is ignored.
	 */
	final void buildWeaponsView(){	
		try {
            if (progressDialog !=null){
            	progressDialog.dismiss();
            }
        }catch(Exception e) {
            // nothing
        }
	
		// Locks the same monitor as the synchronized syncWithServer, so the header update does not
		// interleave with a sync.
		synchronized (this) {
			updateCashLabels();
		}
		
		// The list is rebuilt only when no load error was recorded and categories exist. Otherwise
		// a dialog is shown whose button runs WeaponsCloseListener.
		if (weaponsLoadError.equals("") && GameState.shopItems != null){
			try{
				// A new ShopItemsLayout replaces the old list contents, and the scroll position is
				// reset to the top.
				weaponsAdapter = new ShopItemsLayout(this, GameState.shopItems);
				((LinearLayout)this.findViewById(R.id.Weapons_List)).removeAllViews();

				((LinearLayout)this.findViewById(R.id.Weapons_List)).addView(weaponsAdapter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				
				ScrollView scrollView = (ScrollView)this.findViewById(R.id.scrollWeapons);
				scrollView.scrollTo(0, 0);
			}
			catch(Resources.NotFoundException nfex){
				// A missing resource sends the player back to StartGame.
				goToStartGame();
			}
		}
		else{
			// Shown when the load error is non-empty or no categories exist; the OK button runs
			// WeaponsCloseListener.
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.dialog_title));
			adb.setMessage(getString(R.string.msg_load_weapons_failed));
			adb.setPositiveButton(getString(R.string.txt_ok), new WeaponsCloseListener(this));
			adb.show();
		}
	}
	
	/**
	 * Refreshes only the cash and the current energy, health and stamina values; max values, level
	 * and experience are left as they were.
	 */
	private void updateCashLabels(){
		String cash;
		cash = TextFormatter.formatMoney(GameState.gang.getCash());
		((TextView)this.findViewById(R.id.txtCash)).setText(cash);

		((TextView)this.findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getEnergy()));
		((TextView)this.findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getHealth()));
		((TextView)this.findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getStamina()));
	}
	
	/**
	 * Keeps the items whose type equals categoryId exactly. An empty list is still stored, so
	 * looking up any listed name afterwards returns a list rather than null.
	 */
	private void storeCategoryItems(List<Weapon> items, String listName, int categoryId){
		List<Weapon> matchingItems = new ArrayList<Weapon>();
		for (int i=0;i< items.size();i++){
			if (items.get(i).getType() == categoryId){
				matchingItems.add(items.get(i));
			}
		}
		GameState.shopItems.put(listName, matchingItems);
	}
    
    /**
     * When sync data is pending, a non-cancelable dialog is shown and WeaponsRefreshThread is
     * started unless a sync is already running. With nothing pending, navigation happens
     * immediately.
     */
    private void syncAndNavigate(){
		if (GameState.syncData.isPending()){
			
			
			progressDialog =new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_syncing_stats)+ "...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			if (!syncInProgress){
				Thread thread = new WeaponsRefreshThread(this);
		        thread.start();
			}
		}
		else{
			navigateToSelected();
		}
    }
    
    /**
     * Does nothing while GameState.restartRequired is set, since syncWithServer then goes to
     * StartGame itself. Case 5 passes the gang and uses request 1901 but finishes this screen
     * right after starting it.
     */
    final void navigateToSelected(){
    	
    	try {
            if (progressDialog !=null){
            	progressDialog.dismiss();
            }

        }catch(Exception e) {
            // nothing
        }
    	
    	if (!GameState.restartRequired){
			switch (pendingNavigation){
			case 1:
				startActivity(new Intent(this, Bank.class));
				finish();
				break;
			case 2:
				startActivity(new Intent(this, GodfatherNew.class));
				finish();
				break;
			case 3:
				startActivity(new Intent(this, Doctor.class));
				finish();
				break;
			case 4:
				startActivity(new Intent(this, Recruit.class));
				finish();
				break;
			case 5:
				Intent intent = new Intent(this, GangInfoDialog.class);
	     		intent.putExtra("gang", GameState.gang);
	     		startActivityForResult(intent, 1901);
				finish();
				break;
			case 6:
				finish();
				break;
			}
    	}
    }
    
    /**
     * Copies the live energy, stamina, health, upkeep and income into syncData before sending. On
     * success syncData is replaced by a fresh GameData; on failure it is kept, so a later call
     * still finds it.
     */
    final synchronized void syncWithServer() {
    	if (GameState.syncData.isPending()){
			syncInProgress = true;
			GameState.syncData.setEnergy(GameState.gang.getEnergy());
			GameState.syncData.setStamina(GameState.gang.getStamina());
			GameState.syncData.setHealth(GameState.gang.getHealth());
			GameState.syncData.setUpkeep(GameState.gang.getUpkeepTotal());
			GameState.syncData.setIncome(GameState.gang.getIncome());
			
			if (SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey)){
				statusMessage = "success";
				Log.d("Status", statusMessage);
				GameState.syncData = new GameData();
			}
			//The reset countdown has completed so activate the reset
			if (GameState.restartRequired){
				GameState.syncData = new GameData();
		    	EncryptedDataStore.saveDataFile(this, GameState.syncData);
		    	//Destroy the main activity
		    	try{
		    		ActivityRefs.mainActivity.finish();
		    	}
		    	catch (Exception ex){
		    		//Nothing
		    	}
		    	ActivityRefs.mainActivity = null;
		    	startActivity(new Intent(getApplicationContext(), StartGame.class));
		    	finish();
			}
			else{
				syncInProgress = false;
			}
		}
	}
    
	/**
	 * Each start builds a new thread running WeaponsTickerTask with this activity.
	 */
	public void startPolling(){
		if (pollingThread == null){
			pollingThread = new Thread(new WeaponsTickerTask(this));
			pollingThread.start();
		}
	}

	/**
	 * interrupt only asks the thread to stop. The reference is dropped at once, so a later
	 * startPolling creates a new thread even if the old one has not ended yet.
	 */
	public void stopPolling(){
		if (pollingThread != null){
			pollingThread.interrupt();
			pollingThread = null;
		}
	}
    
    /**
     * Besides setting fonts, this applies the shared level progress drawable and sets the status
     * box widths.
     */
    private void applyTypefaces(){
		TextView txtView = (TextView)this.findViewById(R.id.txtCash);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtCashTime);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)this.findViewById(R.id.labelExperience);
		txtView.setTypeface(Fonts.regular);
	    
	    txtView = (TextView)this.findViewById(R.id.labelLevel);
		txtView.setTypeface(Fonts.regular);
	    
	    txtView = (TextView)this.findViewById(R.id.txtLevel);
		txtView.setTypeface(Fonts.bold);
		
		
		txtView = (TextView)this.findViewById(R.id.txtCurrentEnergy);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtCurrentHealth);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtCurrentStamina);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtGangSize);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtMaxEnergy);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtMaxHealth);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtMaxStamina);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtEnergyTime);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)this.findViewById(R.id.txtHealthTime);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)this.findViewById(R.id.txtStaminaTime);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)this.findViewById(R.id.labelGang);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)this.findViewById(R.id.labelWeapons);
		txtView.setTypeface(Fonts.bold);
		
		txtView = (TextView)this.findViewById(R.id.txtWeaponsExtraInfo);
		txtView.setTypeface(Fonts.regular);
		
		ProgressBar barProgress = (ProgressBar)this.findViewById(R.id.levelProgress);
		barProgress.setProgressDrawable(ActivityRefs.levelProgressDrawable);
		
		txtView = (TextView)this.findViewById(R.id.txtExpPoints);
		txtView.setTypeface(Fonts.bold);
		
		//Resize the status boxes based on the screen width
		findViewById(R.id.EnergyBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.HealthBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.StaminaBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.GangBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth - ((ScreenSize.screenWidth/4)*3), AppUtils.dpToPixels(38, this)));
	}
    
    /**
     * Fills the whole header, including max values, gang size, level and experience. Without a
     * gang it goes to StartGame, and any exception shows msg_load_failure.
     */
    private void refreshPlayerStats(){
    	String cash;

		try{
			if (GameState.gang == null){
				goToStartGame();
			}
			else{

				cash = TextFormatter.formatMoney(GameState.gang.getCash());
				((TextView)this.findViewById(R.id.txtCash)).setText(cash);

				((TextView)this.findViewById(R.id.txtLevel)).setText("0");
				((TextView)this.findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getEnergy()));
				((TextView)this.findViewById(R.id.txtMaxEnergy)).setText("/" + String.valueOf(GameState.gang.getMaxEnergy()));
				((TextView)this.findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getHealth()));
				((TextView)this.findViewById(R.id.txtMaxHealth)).setText("/" + String.valueOf(GameState.gang.getMaxHealth()));
				((TextView)this.findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getStamina()));
				((TextView)this.findViewById(R.id.txtMaxStamina)).setText("/" + String.valueOf(GameState.gang.getMaxStamina()));
				((TextView)this.findViewById(R.id.txtGangSize)).setText(String.valueOf(GameState.gang.getGangSize()));
				
				((TextView)this.findViewById(R.id.txtLevel)).setText(String.valueOf(GameState.gang.getLevel()));
				levelProgressBar = (ProgressBar)this.findViewById(R.id.levelProgress);
				// The bar's max is the experience needed for the level and its progress is the
				// current experience. For 40 of 100, the label reads "(40/100)".
				levelProgressBar.setMax(GameState.gang.getMaxExperience());
				levelProgressBar.setProgress(GameState.gang.getExperience());
				(((TextView)this.findViewById(R.id.txtExpPoints))).setText("(" + GameState.gang.getExperience() + "/" + GameState.gang.getMaxExperience() + ")");
			}
		} 
		catch(Exception ex) {
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}
    
    /**
     * Label order is cash, energy, health, stamina. Any failure, such as a shorter array or unset
     * labels, is ignored.
     */
    final void updateTimeLabels(){
		try {
			String[] labels = TextFormatter.getStatsLabels();
			
			cashTimeLabel.setText(labels[0]);
			energyTimeLabel.setText(labels[1]);
			healthTimeLabel.setText(labels[2]);
			staminaTimeLabel.setText(labels[3]);
		} catch (Exception ex) {
		} 
	}
    
    /**
     * Value order is energy, health, stamina; the max labels are not touched.
     */
    final void updateEnergyLabels(){
    	try{
    		
    		int[] values = TextFormatter.getCurrentStats();
    		((TextView)this.findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(values[0]));
    		((TextView)this.findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(values[1]));
    		((TextView)this.findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(values[2]));
    	}
    	catch(Exception ex){
    		//Do nothing and fail	
    	}
    }
    
    @Override
    public void onClick(View v){
        Weapon weapon = null;
    	
    	// In tutorial auto-buy mode, only the row of the cheapest active weapon with zero upkeep
    	// is accepted. Outside auto-buy, the tutorial accepts only the back button.
    	if (ActivityRefs.tutorialMode){
    		if (ActivityRefs.autoBuyMode){
    			//Only the cheapest active weapon without upkeep may be picked
    			List<Weapon> weapons = GameState.shopItems.get("weapons");
    			Weapon selectedWeapon = null;
				// The starting ceiling means items costing 1,000,000,000 or more are never picked.
				// The strict less-than keeps the first of several equally cheap items.
				double lowestCost = 1000000000;
    			for (int i=0;i< weapons.size();i++){
    				if (weapons.get(i).isActive()){
    					if (weapons.get(i).getCost() < lowestCost && weapons.get(i).getUpkeep() == 0.0){
    						selectedWeapon = weapons.get(i);
    						lowestCost = selectedWeapon.getCost();
    					}
    				}
    			}
    			try{
    				// When no weapon qualifies, selectedWeapon is null, the comparison throws and
    				// the tap is ignored. A row without a numeric tag is ignored the same way.
    				long itemId = Long.parseLong(v.getTag().toString());
	    			if (!(selectedWeapon.getId() == itemId)){
	    				return;
	    			}
    			}
    			catch (Exception ex){
    				return;
    			}
    		}
    		else{
		    	if (v.getId() != R.id.btnBack){
		    		return;
		    	}
		    	findViewById(R.id.ArrowBack).clearAnimation();
		    	findViewById(R.id.ArrowBack).setVisibility(View.GONE);
    		}
    	}
    	
    	// Drops taps within 600 ms of the last accepted one. If a tap was accepted at 10000 ms, a
    	// tap at 10500 is ignored and one at 10600 goes through.
    	if ((System.currentTimeMillis())< (lastClickTime + 600)){
    		return;
    	}
		lastClickTime = System.currentTimeMillis();

        // Back finishes without syncing.
        if (v.getId() == R.id.btnBack){
        	finish();
        }
        else if (v.getId() >= 1000){
        	if (v.getId() == R.id.txtCash){
        		pendingNavigation = 1;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.EnergyBox){
        		pendingNavigation = 2;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.StaminaBox){
        		pendingNavigation = 2;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.HealthBox){
        		pendingNavigation = 3;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.GangBox){
        		pendingNavigation = 4;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.ExperienceBox){
        		pendingNavigation = 5;
        		syncAndNavigate();
        	}
        	else if (v.getId() == R.id.btnSave){
        		// Logs the save event and syncs; afterwards it navigates with whatever
        		// pendingNavigation was last set to.
        		AppUtils.logFlurryEvent(TrackingEvents.weaponSave);
        		syncAndNavigate();
        	}
        	else{
    			
        		try{
        			//Item row ids are the category number offset by 1000
					int identifier = v.getId() - 1000;
					// The cast throws for a row that is not a LinearLayout, and the outer catch
					// swallows it.
					selectedItemView = (LinearLayout)v;
					//Store the background of the selected item
					ActivityRefs.selectedItemDrawable = v.findViewById(R.id.imgWeapon).getBackground();
					
					// Identifier 4 only shows a message; no item lookup follows.
					if (identifier == 4){
						Toast.makeText(this, "Special Items are acquired through club activities only ", Toast.LENGTH_SHORT).show();
					}
					else{
						List<Weapon> weapons;
						
						// Cases are the item type numbers used in loadWeaponLists plus one. Armor
						// is stored with type 1 and handled as identifier 2, and black market type
						// 12 as 13. showItemDetails passes this identifier on as typeId, so the
						// switch in handleActivityResult must follow the same numbering.
						switch(identifier){
						case 1: 
							weapons = GameState.shopItems.get("weapons");
							break;
						case 2:
							weapons = GameState.shopItems.get("armor");
							break;
						case 3: 
							weapons = GameState.shopItems.get("vehicles");
							break;
						case 4:
							Toast.makeText(this, "Special Items are acquired through jobs only", Toast.LENGTH_LONG).show();
							weapons=null;
							break;
						case 6:
							weapons = GameState.shopItems.get("animals");
							break;
						case 11:
							weapons = new ArrayList<Weapon>();
							Toast toast = Toast.makeText(Weapons.this, getString(R.string.msg_power_ups_weapon_purchase), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
							toast.show();
							break;
						case 13:
							weapons = GameState.shopItems.get("BlackMarketWeapons");
							break;
							
						case 17:
							Toast.makeText(this, "Super Players can be purchased from Federation", Toast.LENGTH_LONG).show();
							weapons = new ArrayList<Weapon>();
							break;
						default: 
							weapons = new ArrayList<Weapon>();
							break;
						}
						// The row tag holds the item id as text.
						long itemId = Long.parseLong(v.getTag().toString());
						
						if (weapons != null){
							if (weapons.size() > 0){
					
								for (int i=0;i< weapons.size();i++){
									if (weapons.get(i).getId() == itemId){
										weapon = weapons.get(i);
										break;
	                                }
								}
							}
						}
						
	                    if (weapon != null){
	                    	// ActivityRefs.purchasesMade, raised by applyTrade, is compared with a
	                    	// limit that depends on the gang's level. At or above the limit,
	                    	// AddsDialog opens and the counter resets to 0.
	                    	if (ActivityRefs.purchasesMade < TextFormatter.getPurchaseLimit(GameState.gang.getLevel())){
	                    		
	                    		//Black market purchase grant only
	                    		if (weapon.getType() == 12){
	                    			Toast toast = Toast.makeText(Weapons.this, getString(R.string.msg_black_market_weapon_purchase), Toast.LENGTH_SHORT);
	                    			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
	                                toast.show();
	                    		}
	                    		else if (weapon.requiresApp() == false){
	        	            		showItemDetails(weapon, identifier);
	        	            	}
	        	            	else{
	        	            		// An item tied to another app opens the dialog only if that
	        	            		// app has a launcher activity; otherwise WeaponsPostThread is
	        	            		// started.
	        	            		this.checkAppInstalled(weapon);
	        	            		if (appInstalled == false){
	        	            			Thread thread = new WeaponsPostThread(this);
	        	            			thread.start();
	        	            		}
	        	            		else{
	        	            			showItemDetails(weapon, identifier);
	        	            		}
	        	            		
	        	            	}
	                    	}
		            		else{
		            			this.startActivity(new Intent(Weapons.this, AddsDialog.class));
		            			ActivityRefs.purchasesMade = 0;
		            		}
						}
					}
				}
        		catch (Exception ex){
					//Do nothing
				}
        		
        		
            }
        }
    }
    
    /**
     * typeId carries the row identifier, not the item's type, and handleActivityResult maps it
     * back to a category. The dialog result comes back under request 1801. Any exception while
     * building the data is ignored.
     */
    private void showItemDetails(Weapon item, int identifier){
    	HashMap<String, String> initData;
    	
    	if (ActivityRefs.tutorialMode){
    		AppUtils.logFlurryEvent(TrackingEvents.tutorialStep2Crowbar);
    	}
    	
    	try{
    		initData = new HashMap<String, String>();
    		initData.put("itemId", String.valueOf(item.getId()));
    		initData.put("itemName", item.getName());
    		initData.put("typeId", String.valueOf(identifier));
    		initData.put("builtOn", "");
    		initData.put("upkeep", TextFormatter.formatMoney(item.getUpkeep()));
    		initData.put("page", "weapons");
    		initData.put("isActive", String.valueOf(item.isActive()));
    		
    		new ItemDialog(this, null, initData, 1801).show();
    	}
    	catch(Exception ex){
    	}
    }
    
    /**
     * A buy needs cash of at least cost times count and income that still covers the new upkeep
     * total. Example: cash 500, cost 120, count 4 gives 480, which passes; income 100 with upkeep
     * total 80 and item upkeep 6 gives 104, so the income message quotes 24. A sell needs an owned
     * count of at least count.
     */
    private void tradeItem(Weapon item, int count, int tradeType){
    	String errorMessage;
    	boolean success = true;
    	
    	tradeInProgress = true;
    	if (tradeType == 1){
    		double totalCost = (item.getCost()*count);
    		double totalUpkeep = GameState.gang.getUpkeepTotal() + (item.getUpkeep()*count);
    		errorMessage = "";
    		if (GameState.gang.getCash() < totalCost){
    			errorMessage = getString(R.string.msg_insufficient_cash_weapons);
    		}
    		else if ((GameState.gang.getIncome() - totalUpkeep) < 0){
    			errorMessage = getString(R.string.msg_insufficient_income, TextFormatter.formatMoney(item.getUpkeep()*count));
    		}
    		// A rejected trade clears tradeInProgress at once. A passed one leaves it set until
    		// applyTrade finishes.
    		if (!errorMessage.equals("")){
    			success = false;
    			tradeInProgress = false;
    			AlertDialog.Builder adb = new AlertDialog.Builder(this);
    			adb.setTitle(getString(R.string.dialog_title));
    			adb.setMessage(errorMessage);
    			adb.setPositiveButton(getString(R.string.txt_ok), null);
    			adb.show();
            }
    	}
    	else{
    		if (item.getOwned() < count){
    			success = false;
    			errorMessage = "";
    			tradeInProgress = false;
    			if (item.getOwned() == 0){
    				errorMessage = getString(R.string.msg_not_own_weapons);
                }
    			else{
    				errorMessage = getString(R.string.msg_cant_sell_weapons, item.getOwned(), item.getName());
    			}
    			AlertDialog.Builder adb = new AlertDialog.Builder(this);
    			adb.setTitle(getString(R.string.dialog_title));
    			adb.setMessage(errorMessage);
    			adb.setPositiveButton(getString(R.string.txt_ok), null);
    			adb.show();
    		}
    	}
    	
    	if (success){
    		pendingTradeType = tradeType;
    		startTradeThread(item, count, tradeType);
    	}
	}
    
    private void startTradeThread(Weapon item, int count, int tradeType) {
		// The worker thread gets the item, count and trade type.
		pendingItem = item;
		Thread thread = new WeaponsCraftThread(this, item, count, tradeType);
        thread.start();
    }

    /**
     * Marks syncData as pending so syncAndNavigate will send it. Sells are paid half the cost:
     * cost 200 with count 3 gives a totalCost of 600, so a buy takes 600 from cash, cashBalance
     * and cashDelta while a sell adds 300.
     */
    final void applyTrade(Weapon item, int count, int tradeType) {
    	ActivityRefs.purchasesMade++;
    	GameState.syncData.setPending(true);
    	ItemRecord record = new ItemRecord();
    	record.setItemId(item.getId());
    	double totalCost = count * item.getCost();
    	double newUpkeep;
    	if (tradeType == 1){
    		newUpkeep = GameState.gang.getUpkeepTotal() + item.getUpkeep() * count;
    	}
    	else{
    		newUpkeep = GameState.gang.getUpkeepTotal() - item.getUpkeep() * count;
    	}
    	if (tradeType == 1){
    		record.setQuantity(count);
    		// The record carries the owned count from before this trade, because updateOwnedCounts
    		// changes it only afterwards.
    		record.setOwned(item.getOwned());
    		GameState.syncData.setCashBalance(GameState.syncData.getCashBalance() - totalCost);
    		GameState.syncData.setCashDelta(GameState.syncData.getCashDelta() - totalCost);
    		GameState.syncData.setUpkeep(newUpkeep);
    		GameState.syncData.addItemRecord(record);
    		GameState.syncData.setIncome(GameState.gang.getIncome());
    		GameState.syncData.setEnergy(GameState.gang.getEnergy());
    		GameState.syncData.setStamina(GameState.gang.getStamina());
    		GameState.syncData.setHealth(GameState.gang.getHealth());
    	}
    	else{
    		//Items sell for half their cost
    		record.setQuantity(count * -1);
    		record.setOwned(item.getOwned());
    		GameState.syncData.setCashBalance(GameState.syncData.getCashBalance() + totalCost / 2.0);
    		GameState.syncData.setCashDelta(GameState.syncData.getCashDelta() + totalCost / 2.0);
    		GameState.syncData.setUpkeep(newUpkeep);
    		GameState.syncData.addItemRecord(record);
    		GameState.syncData.setIncome(GameState.gang.getIncome());
    		GameState.syncData.setEnergy(GameState.gang.getEnergy());
    		GameState.syncData.setStamina(GameState.gang.getStamina());
    		GameState.syncData.setHealth(GameState.gang.getHealth());
    	}
    	if (tradeType == 1){
    		GameState.gang.setCash(GameState.gang.getCash() - totalCost);
    	}
    	else{
    		GameState.gang.setCash(totalCost / 2.0 + GameState.gang.getCash());
    	}
    	tradeStatus = "success";
    	// Ends the tutorial auto-buy gate in onClick.
    	ActivityRefs.autoBuyMode = false;
    	ActivityRefs.weaponsInfoShown = true;
    	GameState.gang.setUpkeepTotal(newUpkeep);
    	updateOwnedCounts(item, count, tradeType);
    	tradeInProgress = false;
    }

    /**
     * Changes the item's owned count by count, or by minus count for a sell.
     */
    private void updateOwnedCounts(Weapon item, int count, int tradeType) {
    	if (tradeType == 1){
    		item.addOwned(count);
    	}
    	else{
    		item.addOwned(count * -1);
    	}
    	//Mirror the new owned count on the items required by jobs
    	List jobs = GameState.jobs;
    	// Required items in each job that match by id take the item's new owned count. On a sell,
    	// only entries whose own count is at least count are updated. Stats are recalculated
    	// afterwards.
    	if (jobs != null && jobs.size() != 0){
    		for (int i=0;i< jobs.size();i++){
    			for (int j=0;j< ((Job)jobs.get(i)).getRequiredItems().size();j++){
    				Weapon requiredItem = (Weapon)((Job)jobs.get(i)).getRequiredItems().get(j);
    				if (requiredItem.getId() == item.getId()){
    					if (tradeType == 1){
    						requiredItem.setOwnedCount(item.getOwned());
    					}
    					else if (requiredItem.getOwnedCount() >= count){
    						requiredItem.setOwnedCount(item.getOwned());
    					}
    				}
    			}
    		}
    	}
    	TextFormatter.recalculateStats();
    }

    /**
     * Dismisses the progress dialog and refreshes the header cash and stats before reporting the
     * outcome.
     */
    final void handleTradeResult(Weapon item) {
		
    	String errorMessage = "";
    	try {
            if (progressDialog !=null){
            	progressDialog.dismiss();
            }

        }catch(Exception e) {
            // nothing
        }
    	this.updateCashLabels();
    	
		if (!tradeStatus.equals("success")){
			errorMessage = "Unable to " + ((pendingTradeType == 1)?"buy":"sell") + " item. Please try again!";
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.dialog_title));
			adb.setMessage(errorMessage);
			adb.setPositiveButton("OK", null);
			adb.show();
		}
		else{
			// In tutorial mode the back button gains its listener here and an arrow shakes over
			// it, repeating 10-second cycles without end. The buy arrow on the tapped row is
			// hidden.
			if (ActivityRefs.tutorialMode){
				//Point the player to the back button
				findViewById(R.id.btnBack).setOnClickListener(this);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_right_left);
				animation.setDuration(10000);
				animation.setRepeatCount(Animation.INFINITE);
				ImageView view = (ImageView)this.findViewById(R.id.ArrowBack);
				view.setVisibility(View.VISIBLE);
				view.setAlpha(ActivityRefs.arrowAlpha);
				view.startAnimation(animation);
				
				this.selectedItemView.findViewById(R.id.ArrowBuyWeapon).clearAnimation();
				this.selectedItemView.findViewById(R.id.ArrowBuyWeapon).setVisibility(View.GONE);
			}
			//Owned count labels use the item id offset by 1050
			((TextView)this.findViewById((int)(1050L + item.getId()))).setText(String.valueOf(item.getOwned()));
			String cash = TextFormatter.formatMoney(GameState.gang.getCash());
			((TextView)this.findViewById(R.id.txtCash)).setText(cash);
		}
	}
	
	/**
	 * Sets appInstalled when any launcher activity belongs to the weapon's package, and clears
	 * it otherwise.
	 */
	public void checkAppInstalled(Weapon weapon) {
        try {
        	appInstalled = false;
        	appPackageName = weapon.getPackageName();
        	Intent intent = new Intent(Intent.ACTION_MAIN, null);
        	intent.addCategory(Intent.CATEGORY_LAUNCHER);
        	// Every launcher activity is checked, so a match anywhere sets the flag.
        	List<ResolveInfo> packs = getPackageManager().queryIntentActivities(intent, 0);
        	for(ResolveInfo p : packs)  {

        		if (p.activityInfo.packageName.equals(appPackageName)) {
        			appInstalled = true;
        		}
        	}
        }
        catch (Exception ex){
        	//Do nothing
        }
    }
	
	/**
	 * Opens the store page built from the prefix and the package only when the app is not
	 * installed. A failure, such as no app able to handle the link, is ignored.
	 */
	public void openStoreLink() {
		Intent intent;
		StringBuilder sb;
		String storeLink;
		try {
			if (appInstalled == false) {
				sb = new StringBuilder();
				sb.append(ActivityRefs.storeUrlPrefix);
				sb.append(appPackageName);
				storeLink = sb.toString();
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
				startActivity(intent);
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * The message is copied into ActivityRefs before the dialog is shown. Download runs
	 * WeaponsResetListener, and cancel just closes the dialog.
	 */
	final void showDownloadPrompt(){
		ActivityRefs.downloadMessage = GameState.pendingDownloadMessage;
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.dialog_title));
		adb.setMessage(ActivityRefs.downloadMessage);
		adb.setPositiveButton(getString(R.string.txt_download), new WeaponsResetListener(this));
		adb.setNegativeButton(getString(R.string.txt_zoo_cancel), null);
		adb.show();
    }
	
	
	final void showInsufficientMemory(){
		String errorMessage = getString(R.string.msg_insufficient_memory);
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.dialog_title));
		adb.setMessage(errorMessage);
		adb.setPositiveButton(getString(R.string.txt_ok), null);
		adb.show();
	}

    
    /**
     * Finishes both this screen and the main activity. A null main activity reference throws, and
     * the catch swallows it.
     */
    private void goToStartGame(){
    	Intent intent = new Intent(this, StartGame.class);
    	startActivity(intent);
    	finish();
    	try{
    		ActivityRefs.mainActivity.finish();
    	}
    	catch(Exception ex){
    		//OK. Nothing
    	}
    }
}
