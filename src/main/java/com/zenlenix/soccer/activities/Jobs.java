/*
 * Shows the gang's job list with a stats bar, and lets the player perform jobs, buy missing job
 * items and move to other screens. A tap on a job row passes through onJobItemClicked and
 * checkJobRequirements to startJob, which sets jobRunning and starts a JobsItemThread; runJob and
 * applyJobRewards work out the outcome, and onJobFinished refreshes the screen and opens UpgradeSP
 * after a level-up. Every job result and purchase is written twice: into GameState.gang, which the
 * screen displays, and into GameState.syncData, which collects changes for the next server sync.
 * syncStats, syncPlayerStats and navigateAfterSync send that batch and then open the screen chosen
 * by navTarget. Flags such as jobRunning, jobPerformed, levelUp and needsReload carry state
 * between click handlers, worker code and lifecycle callbacks.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdView;
import com.flurry.android.FlurryAgent;
import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.core.ImageLoader;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.ItemRecord;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.JobRecord;
import com.geniteam.roleplayinggame.model.JobStats;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.AppConfig;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.JobRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * One onClick method serves the header boxes, the back button, the job rows and the weapon badges,
 * and it tells them apart by view id. The second interface supplies the a(...) callback
 * implemented at the end of the class.
 */
public class Jobs extends RPGParentActivity implements View.OnClickListener,
		com.playhaven.src.publishersdk.content.d {
	/**
	 * Each runnable is built once and keeps a reference to this activity.
	 */
	final Runnable tickRunnable = new JobsLoadTask(this);
	final Runnable jobsLoadedRunnable = new JobsRefreshTask(this);
	final Runnable offerResultRunnable = new JobsPrepareTask(this);
	final Runnable jobFinishedRunnable = new JobsRenderTask(this);
	final Runnable itemPurchasedRunnable = new JobsDisplayTask(this);
	final Runnable syncedRunnable = new JobsUpdateTask(this);
	/**
	 * Handler's no-argument constructor binds to the looper of the thread that creates it, so
	 * runnables posted to these handlers run on that thread.
	 */
	final Handler refreshHandler = new Handler();
	final Handler updateHandler = new Handler();
	private final Handler tickHandler = new Handler();
	private final Handler syncHandler = new Handler();
	/**
	 * Set in buyItem just before the purchase thread starts, so code running after the purchase
	 * can tell which weapon was being bought.
	 */
	Weapon buyingItem = null;
	final Handler resultHandler = new Handler();
	/**
	 * Each status is compared against "success". onOfferResult replaces an empty offerStatus with
	 * a failure message, and onJobFinished clears syncStatus when it is done.
	 */
	private String offerStatus = "";
	private String buyStatus = "";
	private String jobsStatus = "";
	private String syncStatus = "";
	/**
	 * -1 means no category. navigateAfterSync adds the categoryId extra only when the value is
	 * something else; handleWeaponRequirement sets it to 2 for type-4 items the player has already
	 * purchased.
	 */
	int categoryId = -1;
	/**
	 * navigateAfterSync maps 1 to Bank, 2 to GodfatherNew, 3 to Doctor, 4 to Recruit and 5 to
	 * GangInfoDialog. Any other value, including the initial 0, opens nothing.
	 */
	int navTarget = 0;
	private TextView cashTimeText;
	private TextView energyTimeText;
	private TextView healthTimeText;
	private TextView staminaTimeText;
	private List<Weapon> jobItems;
	com.playhaven.src.publishersdk.content.b playhavenContent;
	final Handler delayHandler = new Handler();
	/**
	 * Set in onPause and cleared in onResume, so the resume work runs only after a real pause.
	 */
	boolean paused = false;
	/**
	 * Set in onStop and on the back key, and consumed by onRestart, which then redraws the stats.
	 */
	boolean needsReload = false;
	boolean exiting = false;
	private ProgressBar levelProgress;
	/**
	 * Set by applyJobRewards when a job's experience reaches the level maximum. onJobFinished
	 * reads it to open UpgradeSP and clears it.
	 */
	private boolean levelUp = false;
	/**
	 * Not null while the ticker thread runs. startUpdateThread and stopUpdateThread use it as the
	 * guard against starting two tickers or stopping none.
	 */
	private Thread loaderThread = null;
	private boolean jobDone = false;
	private boolean syncedOk = false;
	private boolean syncing = false;
	/**
	 * One dialog is shared by job loading, job execution, syncing and purchases. syncStats and
	 * showLoadingJobs replace it, while checkJobRequirements reuses it.
	 */
	private ProgressDialog progressDialog;
	private RelativeLayout selectedRow;
	private Timer timer;
	private JobRowView jobRowView = null;

	/**
	 * Points to the gang's copy of a weapon dropped by the last job. onJobFinished uses its id to
	 * mark matching requirements as dropped and then clears it.
	 */
	private Weapon rewardItem;
	private boolean jobPerformed = false;
	private String earnedWeaponName = "";
	boolean weaponDropped = false;
	private int lastSelection = -1;
	private Weapon selectedItem = null;
	private List<RelativeLayout> jobRows = new ArrayList<RelativeLayout>();
	/**
	 * True from checkItemPurchase until the purchase is refused or applyItemPurchase completes.
	 */
	private boolean busy = false;
	/**
	 * While true, new job taps, the back button and the back key are all ignored.
	 */
	boolean jobRunning = false;

	/**
	 * Applies typefaces to the header labels and sizes the four stat boxes to the screen width.
	 */
	private void applyFonts() {
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelExperience))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtStaminaTime))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelJobs)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtJobsExtraInfo)).setTypeface(Fonts.regular);
		((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);

		// Each of the first three boxes gets a quarter of the screen width and a fixed 38 dp
		// height.
		findViewById(R.id.EnergyBox).setLayoutParams(
				new LinearLayout.LayoutParams((ScreenSize.screenWidth / 4),
						AppUtils.dpToPixels(38,this)));

		findViewById(R.id.HealthBox).setLayoutParams(
				new LinearLayout.LayoutParams((ScreenSize.screenWidth / 4),
						AppUtils.dpToPixels(38,this)));

		findViewById(R.id.StaminaBox).setLayoutParams(
				new LinearLayout.LayoutParams((ScreenSize.screenWidth / 4),
						AppUtils.dpToPixels(38,this)));

		// GangBox takes the remainder after integer division, so the row always fills the screen.
		// For a width of 1081, the other boxes get 270 each and GangBox gets 1081 - 810 = 271.
		findViewById(R.id.GangBox).setLayoutParams(
				new LinearLayout.LayoutParams(
						(ScreenSize.screenWidth - (ScreenSize.screenWidth / 4) * 3),
						AppUtils.dpToPixels(38,this)));

	}

	/**
	 * Returns true when the job needs no weapons, or when every required weapon was matched in the
	 * gang's list with enough units. When an owned weapon falls short, it also shows a toast and
	 * hands off to handleWeaponRequirement, which can open the buy dialog.
	 */
	private boolean hasRequiredWeapons(Job job) {
		boolean returnCode = false;
		int ownCount = 0;
		List<Weapon> requiredWeapons = job.getRequiredWeapons();
		List<Weapon> ownedWeapons = GameState.gang.getWeapons();
		// noWeaponsNeeded is true on this branch, so the method returns true at once.
		if (job.noWeaponsNeeded()) {
			returnCode = job.noWeaponsNeeded();
			return returnCode;
		} else {
			// With no owned weapons and at least one requirement, noWeaponsNeeded is false here,
			// so the job is refused.
			if ((ownedWeapons == null) || (ownedWeapons.size() == 0)) {
				returnCode = job.noWeaponsNeeded();
				return returnCode;
			} else {

				if ((requiredWeapons != null)
						&& (requiredWeapons.size() != 0)) {
					// Example: requirements are A×2 and B×1, and the gang owns A×3 and B×0. A
					// counts as 1. B matches by id with 0 < 1, so a toast appears and
					// handleWeaponRequirement runs for B. ownCount ends at 1, which is not 2, so
					// the result is false.
					for (int i = 0; i < requiredWeapons.size(); i++) {
						Weapon w = requiredWeapons.get(i);
						for (int j = 0; j < ownedWeapons.size(); j++) {
							if ((w.getId() == ownedWeapons.get(j).getId())
									&& (w.getCount() <= ownedWeapons.get(j).getCount())) {
								ownCount++;
							} else if ((w.getId() == ownedWeapons.get(j)
									.getId())
									&& (ownedWeapons.get(j).getCount() < w.getCount())) {
								int id=(int)w.getId();

								ActivityRefs.selectedItemDrawable=ImageLoader.load(w.getImage());
								Toast toast = Toast
										.makeText(
												Jobs.this,
												getString(R.string.msg_insufficient_weapon),
												Toast.LENGTH_SHORT);
								toast.show();

								handleWeaponRequirement(job, id);
								break;
							}

						}
						// The outer loop stops only while no requirement has been counted yet.
						// After the first match, the remaining requirements are still scanned.
						if (ownCount == 0) {

							break;
						}
					}
				} 
				if(ownCount==requiredWeapons.size()){
					returnCode=true;
				}
			}

		}
		return returnCode;
	}

	/**
	 * Looks up the required weapon with the given id on the job, then shows a message or takes an
	 * action based on how many units are missing and on the item type.
	 */
	private void handleWeaponRequirement(Job job, int weaponId) {
		int count = 0;
		for (int i = 0; i < job.getRequiredWeapons().size(); i++) {
			if (job.getRequiredWeapons().get(i).getId() == weaponId) {
				selectedItem = job.getRequiredWeapons().get(i);
				break;
			}
		}
		if(selectedItem!=null){
			// The number of units still missing. For example, a requirement of 3 with 1 owned
			// gives 2, and the purchase branches below are reached only when this is positive.
			count = selectedItem.getCount() - selectedItem.getOwnedCount();
			if (count > 0) {
				// Type 3 cannot be bought. Type 4 depends on getPurchased: 0 means the item can
				// only come from jobs, and 1 sends the player to the shop. Every other type is
				// checked against the required level before the buy dialog opens.
				if (selectedItem.getType() == 3) {
					Toast toast = Toast
							.makeText(Jobs.this,
									"Special Items cannot be purchased",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}else if(selectedItem.getType()==4){
					
					if(selectedItem.getPurchased()==0){
						Toast toast = Toast
								.makeText(Jobs.this,
										"You can only recieve this "
												+ "item by performing "
												+ "Jobs", 
												Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}else if(selectedItem.getPurchased()==1){
						// syncStats either syncs first or navigates at once. Both paths end in
						// navigateAfterSync, which opens GodfatherNew with categoryId 2.
						categoryId=2;
						navTarget=2;
						syncStats();
					}
					
				}
				else if(GameState.gang.getLevel()<selectedItem.getRequiredLevel()){
					Toast toast = Toast
							.makeText(Jobs.this,
									"Required Level for this weapon is "
											+ selectedItem.getRequiredLevel(),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
				else {
					showBuyItemDialog();
				}
			} else {
				Toast toast = Toast
						.makeText(
								Jobs.this,
								"You already have the required weapon, and can perform the job",
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
		
	}
	
	/**
	 * Builds the screen. Without a gang in GameState it returns to StartGame; otherwise it starts
	 * the ticker, draws the stats and loads the jobs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().createLayout());
			try {
				((RelativeLayout) findViewById(R.id.BG_Screen_Jobs))
						.setLayoutParams(AppUtils.getScreenLayoutParams(this));
			} catch (Exception e) {
				// finish() only schedules closing, so the rest of onCreate still runs.
				finish();
			}
			applyFonts();
			// In tutorial mode no header listeners are attached. onClick attaches the back button
			// later, once the first job is tapped.
			if (!ActivityRefs.tutorialMode) {
				findViewById(R.id.btnBack).setOnClickListener(this);
				findViewById(R.id.txtCash).setOnClickListener(this);
				findViewById(R.id.EnergyBox).setOnClickListener(this);
				findViewById(R.id.StaminaBox).setOnClickListener(this);
				findViewById(R.id.HealthBox).setOnClickListener(this);
				findViewById(R.id.GangBox).setOnClickListener(this);
				findViewById(R.id.ExperienceBox).setOnClickListener(this);
			}
			cashTimeText = (TextView) findViewById(R.id.txtCashTime);
			energyTimeText = ((TextView) findViewById(R.id.txtEnergyTime));
			healthTimeText = ((TextView) findViewById(R.id.txtHealthTime));
			staminaTimeText = ((TextView) findViewById(R.id.txtStaminaTime));
			// An empty GameState.gang means the game state is gone, and every later step depends
			// on it.
			if (GameState.gang == null) {
				goToStartGame();
			} else {
				// Registers this instance in ActivityRefs.currentJobs; onDestroy clears the
				// registration.
				ActivityRefs.currentJobs = this;
				startUpdateThread();
				showGangStats();
				loadJobs();

				if (!ActivityRefs.tutorialMode) {
					showPlayhavenContentLater();
				}
			}

		} catch (Exception ex) {
			// Any failure during setup is logged and shown as a message dialog instead of ending
			// the activity.
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN Jobs: " + ex.toString());
			AppUtils.showMessageDialog(Jobs.this,
					getString(R.string.msg_load_jobs_failed));
		}
	}

	private void showPlayhavenContentLater() {
		new JobsDelayedCallThread(this).start();
	}

	/**
	 * Starts StartGame and closes both this screen and the main activity. If mainActivity is
	 * missing, the exception is swallowed.
	 */
	private void goToStartGame() {
		startActivity(new Intent(Jobs.this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception ex) {

		}
	}

	/**
	 * Redraws the whole stats bar from GameState.gang, including the maximum values, level and
	 * experience. updateCashViews redraws only cash and the current vitals.
	 */
	private void showGangStats() {
		try {
			if (GameState.gang == null) {
				goToStartGame();
			} else {
				String myCash = TextFormatter.formatMoney(GameState.gang.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(myCash);
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String
						.valueOf(GameState.gang.getEnergy()));
				((TextView) findViewById(R.id.txtMaxEnergy)).setText("/"
						+ GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth)).setText(String
						.valueOf(GameState.gang.getHealth()));
				((TextView) findViewById(R.id.txtMaxHealth)).setText("/"
						+ GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina)).setText(String
						.valueOf(GameState.gang.getStamina()));
				((TextView) findViewById(R.id.txtMaxStamina)).setText("/"
						+ GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize)).setText(String
						.valueOf(GameState.gang.getGangSize()));
				((TextView) findViewById(R.id.txtLevel)).setText(String
						.valueOf(GameState.gang.getLevel()));
				// The maximum is set before the progress because ProgressBar clamps progress to
				// the current maximum; the other order could cap the bar at the old level's limit.
				levelProgress = (ProgressBar) findViewById(R.id.levelProgress);
				levelProgress.setMax(GameState.gang.getMaxExp());
				levelProgress.setProgress(GameState.gang.getExp());
				((TextView) findViewById(R.id.txtExpPoints))
						.setText("("
								+ GameState.gang.getExp() + "/"
								+ GameState.gang.getMaxExp() + ")");
			}
		} catch (Exception ex) {
			AppUtils.showMessageDialog(this,
					getString(R.string.msg_load_failure));
		}
	}

	/**
	 * Jobs already cached in GameState are shown at once with a forced success status. Otherwise a
	 * blocking dialog appears and a loader thread starts.
	 */
	private void loadJobs() {
		if ((GameState.jobs != null) && (GameState.jobs.size() != 0)) {
			jobsStatus = "success";
			displayJobs();
		} else {

			showLoadingJobs();
		}
	}

	private void showLoadingJobs() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(new StringBuilder(
				getString(R.string.msg_load_jobs)).append("...").toString());
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		Thread thread = new JobsLoadThread(this);
		thread.start();

	}

	

	/**
	 * Posts the gang id to getJobs.aspx and stores the parsed status in jobsStatus. A
	 * ServerException leaves the response empty, so jobsStatus keeps its earlier value.
	 */
	final void fetchJobs() {
		String response = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId",
					new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			response = ServerApi.post(
					"getJobs.aspx", params);
		} catch (ServerException e) {

		}
		// An empty response skips parsing altogether.
		if (!response.equals("")) {
			try {
				jobsStatus = ResponseParser.parseStatus(response);
				if (jobsStatus.equals("success")) {

				}
			} catch (ServerException e) {

			}
		}
		return;
	}

	 /**
	  * Dismisses the loading dialog and refreshes cash. On success it adds one JobRowView per job
	  * to Jobs_List, plus an optional ad; otherwise it shows an alert whose OK button goes to
	  * JobsExitDialogListener.
	  */
	 final void displayJobs() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {

		}
		updateCashViews();
		if (jobsStatus.equals("success")) {
			try {
				for (int i = 0; i < GameState.jobs.size(); i++) {

					// The field keeps only the last row created, and that is the row onDestroy
					// releases.
					jobRowView = new JobRowView(this, GameState.jobs.get(i));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 4, 0,
							4);
					((LinearLayout) findViewById(R.id.Jobs_List)).addView(
							jobRowView, params);

				}

			}catch(Resources.NotFoundException ex){
				// A missing resource while building rows sends the player back to StartGame
				// instead of leaving a partial list on screen.
				goToStartGame();
				return;
			}

			// The ad is added only while AdConfig's counter is below AppUtils.defaultValue. If the
			// ad view fails, the list is shown without it.
			if(AppUtils.defaultValue>AdConfig.getAdCounter()){
				try {
					AdView adView = new AdView(this);
					adView.setRequestInterval(30);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0,
					5, 0, 0);
					((LinearLayout) findViewById(R.id.Jobs_List)).addView(adView,
					params);
				} catch (Exception ex) {
				}
			}

		} else {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_load_jobs_failed))
					.setPositiveButton(getString(R.string.txt_ok),
							new JobsExitDialogListener(this)).show();
		}

	}

	/**
	 * Refreshes cash and the current energy, health and stamina. The maximum values, level and
	 * experience are left as they are.
	 */
	private void updateCashViews() {
		String myCash = TextFormatter.formatMoney(GameState.gang.getCash());
		((TextView) findViewById(R.id.txtCash)).setText(myCash);

		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String
				.valueOf(GameState.gang.getEnergy()));
		((TextView) findViewById(R.id.txtCurrentHealth)).setText(String
				.valueOf(GameState.gang.getHealth()));
		((TextView) findViewById(R.id.txtCurrentStamina)).setText(String
				.valueOf(GameState.gang.getStamina()));

	}

	/**
	 * Packs the selected item into string parameters for ItemDialog under request code 1810;
	 * handleActivityResult receives the answer.
	 */
	private void showBuyItemDialog() {
		try {
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("itemId", new StringBuilder(String.valueOf(selectedItem.getId())).toString());
			params.put("itemName", selectedItem.getName());
			params.put("typeId",new StringBuilder(String.valueOf(selectedItem.getType())).toString());
			params.put("builtOn", "");
			params.put("upkeep", TextFormatter.formatMoney(selectedItem.getIncome()));
			params.put("page", "jobs");
			// reqCount is the number of units still missing. For example, a requirement of 4 with
			// 1 owned gives 3.
			int cnt = selectedItem.getCount() - selectedItem.getOwnedCount();
			params.put("reqCount", new StringBuilder(String.valueOf(cnt)).toString());
			params.put("BuyingAmount", new StringBuilder(String.valueOf(selectedItem.getPrice())).toString());
			new ItemDialog(Jobs.this, null, params, 1810).show();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Cash is checked first and income second, and the first failure becomes the message. Example:
	 * price 500 × 2 = 1000 against 800 cash fails on cash. With enough cash, income 300 against
	 * upkeep 200 + 60 × 2 = 320 fails on income.
	 */
	private void checkItemPurchase(Weapon weapon, int qty) {
		busy = true;
		String messageText = "";
		double price = weapon.getPrice() * qty;
		double upkeep = GameState.gang.getUpkeep() + weapon.getIncome() * qty;
		if (GameState.gang.getCash() < price) {
			messageText = getString(R.string.msg_insufficient_cash_weapons);
		} else if (GameState.gang.getIncome() - upkeep < 0.0) {
			messageText = getString(R.string.msg_insufficient_income,
					TextFormatter.formatMoney(weapon.getIncome() * qty));
		}
		// A refusal clears busy here, because buyItem, which leads to applyItemPurchase, is never
		// reached.
		if (!messageText.equals("")) {
			busy = false;
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(messageText)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		} else {
			buyItem(weapon, qty);
		}
	}

	/**
	 * buyingItem is stored before the thread starts so the weapon is known when the purchase
	 * completes.
	 */
	private void buyItem(Weapon weapon, int qty) {
		buyingItem = weapon;
		new JobsEntryThread(this, weapon, qty).start();
	}

	// Called once the purchase thread has finished
	final void onItemPurchased(Weapon weapon) {
		updateCashViews();
		// On success, every badge whose requirement the bought weapon now covers switches back to
		// the normal background.
		if (buyStatus.equals("success")) {
			for (Job job : GameState.jobs) {
				for (int i = 0; i < job.getRequiredWeapons().size(); i++) {
					Weapon w = job.getRequiredWeapons().get(i);
					if ((w.getId() == weapon.getId()) && (w.getCount() <= weapon.getCount())) {
						// A badge id is 100000 + weapon id + job id + cash reward, and the count
						// text is child 1 of that row. For example, weapon 7, job 3 and reward 250
						// give id 100260.
						TextView txt = (TextView) ((RelativeLayout) findViewById((int) (100000L
								+ w.getId() + job.getId() + job.getCashReward()))).getChildAt(1);
						txt.setBackgroundResource(R.drawable.weapon_count_bg);
						txt.refreshDrawableState();
					}
				}
			}
			String myCash = TextFormatter.formatMoney(GameState.gang.getCash());
			((TextView) findViewById(R.id.txtCash)).setText(myCash);
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage("Unable to Buy item. Please try again!")
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Handles the result of an energy offer. A failure shows the status text, or a default message
	 * when the status is empty; success redraws energy and shows a confirmation.
	 */
	final void onOfferResult() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {

		}
		if (!offerStatus.equals("success")) {
			if (offerStatus.equals("")) {
				offerStatus = getString(R.string.msg_avail_gf_offer_fail);
			}
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(offerStatus)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		} else {
			// refresh stats
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String
					.valueOf(GameState.gang.getEnergy()));
			// The energy countdown restarts from zero, and the pending-offer flag is cleared so
			// the offer counts as used.
			Countdown.energyTimer.setSeconds(0);
			GameState.energyOfferPending = false;

			String messageText = getString(R.string.msg_avail_gf_offer_energy_success_in_jobs);
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(messageText)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		}

	}

	/**
	 * Runs after a job attempt. It dismisses the dialog, redraws the stats, colours badges,
	 * reports any weapon drop and moves on to UpgradeSP after a level-up.
	 */
	final void onJobFinished() {

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {

		}
		updateCashViews();
		// jobRunning is cleared here only when no weapon was earned. Otherwise it stays set while
		// the reward dialog is up.
		if (jobPerformed) {
			
			try{
				// In the tutorial, the guiding arrow moves from the job row to the back button.
				// The 10-second animation repeats without end.
				if (ActivityRefs.tutorialMode) {
					Animation animation = AnimationUtils
							.loadAnimation(this,
									R.anim.shake_right_left);
					animation.setDuration(10000);
					animation.setRepeatCount(Animation.INFINITE);
					ImageView img = (ImageView) findViewById(R.id.ArrowBack);
					img.setVisibility(View.VISIBLE);
					img.setAlpha(ActivityRefs.arrowAlpha);
					img.startAnimation(animation);
					findViewById(R.id.ArrowDoJob).clearAnimation();
					findViewById(R.id.ArrowDoJob).setVisibility(
							View.GONE);
				}
				
				// Runs after consumeJobItems has lowered owned counts. Any requirement still short
				// now gets the red badge.
				for (Job j : GameState.jobs) {
					for (int j1=0;j1<j.getRequiredWeapons().size();j1++) {
						Weapon w=j.getRequiredWeapons().get(j1);
						if ((w.getCount() > w
								.getOwnedCount())) {
							TextView txt = (TextView) ((RelativeLayout) findViewById((int) (100000L
									+ w.getId() + j.getId() + j.getCashReward()))).getChildAt(1);
							txt.setBackgroundResource(R.drawable.weapon_count_red_bg);
							txt.refreshDrawableState();
						}
					}
				}

				((TextView) findViewById(R.id.txtLevel)).setText(String
						.valueOf(GameState.gang.getLevel()));
				levelProgress.setMax(GameState.gang.getMaxExp());
				levelProgress.setProgress(GameState.gang.getExp());
				((TextView) findViewById(R.id.txtExpPoints))
						.setText("("
								+ GameState.gang.getExp() + "/"
								+ GameState.gang.getMaxExp() + ")");
				
				String messageText = new String();
				// A non-empty name means runJob rolled a weapon drop for this job.
				if (!earnedWeaponName.equals("")) {
					// get the reward weapon reference from the job list to
					// mark it as dropped
					try{
						for (Job j : GameState.jobs) {
							for (int i = 0; i < j.getRequiredWeapons().size(); i++) {
								Weapon w = j.getRequiredWeapons()
										.get(i);
								if ((rewardItem!=null) && (w.getId() == rewardItem.getId())) {
									w.setDropped(1);
									if (w.getCount() <= w.getOwnedCount()) {
										j.setAvailable(true);
										TextView txt = (TextView) ((RelativeLayout) findViewById((int) (100000L
												+ w.getId() + j.getId() + j.getCashReward()))).getChildAt(1);
										txt.setBackgroundResource(R.drawable.weapon_count_bg);
									}
								}
							}

						}
						rewardItem = null;
					}catch(Exception ex){
						
					}

					// show the dialog and proceed
					messageText = getString(R.string.msg_weapon_gained,earnedWeaponName);
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title))
							.setCancelable(false)
							.setMessage(messageText)
							.setPositiveButton(getString(R.string.txt_ok),
									new JobsClearFlagDialogListener(this))
							.show();
					// Both values are reset so the next job starts with no drop pending.
					earnedWeaponName = "";
					weaponDropped = false;
				}else{
					jobRunning = false;
				}
			}catch(Exception ex){
				
			}finally{
				// jobPerformed is cleared even when a view update throws, so a later failed job is
				// not reported as a success.
				jobPerformed = false;
			}
			
		} else {
			// The failure message is set only when syncStatus is empty; otherwise the dialog shows
			// no text. Its OK button goes to JobsClearFlagListener.
			String messageText = "";
			if(syncStatus.equals("")){
				messageText = getString(R.string.msg_job_failed);
			}

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setCancelable(false)
					.setMessage(messageText)
					.setPositiveButton(getString(R.string.txt_ok),
							new JobsClearFlagListener(this)).show();

		}
		// A level-up leaves this screen for UpgradeSP with loadFromServer set, using request code
		// 2015.
		if(levelUp){
			levelUp=false;
			Intent i = new Intent(this, UpgradeSP.class);
			i.putExtra("loadFromServer", true);
			startActivityForResult(i, 2015);
			finish();
		}
		// Cleared after every result so the next job's message does not depend on an old sync.
		syncStatus = "";

	}

	/**
	 * Opens ReportErr with the package name that onResume found and closes this screen.
	 */
	private void openReportError(String packageName) {
		Intent i = new Intent(this, ReportErr.class);
		i.putExtra("packageName", packageName);
		startActivity(i);
		finish();
	}

	/**
	 * getTimeStrings returns the texts in the order cash, energy, health, stamina. Any failure
	 * leaves the labels unchanged until the next call.
	 */
	final void updateTimeLabels() {
		try {
			String[] stats = TextFormatter.getTimeStrings();
			cashTimeText.setText(stats[0]);
			energyTimeText.setText(stats[1]);
			healthTimeText.setText(stats[2]);
			staminaTimeText.setText(stats[3]);

		} catch (Exception ex) {
		}

	}

	 /**
	  * Rolls for a weapon drop, pauses the calling thread for 750 ms, counts the job toward the
	  * limit and applies the rewards.
	  */
	 final void runJob(Job job) {

		Random r = new Random();
		// nextInt(100) returns 0 to 99, and the test uses <=, so the reward weapon's count acts as
		// a chance. A count of 10 accepts 0 to 10, which is 11 of 100 values, or 11%.
		int luckyNo = r.nextInt(100);
		if ((job.getRewardWeapon()!=null)&&(luckyNo <= job.getRewardWeapon().getCount())) {
			weaponDropped = true;
			earnedWeaponName = job.getRewardWeapon().getName();
		}
		try {
			Thread.sleep(750);
		} catch (InterruptedException e1) {

		}

		(ActivityRefs.jobsDone)++;

		applyJobRewards(job, weaponDropped);
	}

	 /**
	  * getVitalValues returns energy, health and stamina in that order; the maximum values are
	  * left untouched.
	  */
	 final void updateEnergyViews() {
		try {

			int[] vitals = TextFormatter.getVitalValues();
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String
					.valueOf(vitals[0]));
			((TextView) findViewById(R.id.txtCurrentHealth)).setText(String
					.valueOf(vitals[1]));
			((TextView) findViewById(R.id.txtCurrentStamina)).setText(String
					.valueOf(vitals[2]));
		} catch (Exception ex) {
		}
	}

	/**
	 * Job rows use the id 1000 + job id, and weapon badges use 100000 + weapon id + job id + cash
	 * reward. Header boxes keep their resource ids.
	 */
	@Override
	public void onClick(View v) {

		if (ActivityRefs.tutorialMode) {
			// In the tutorial only the first job row and the back button respond. The first job
			// row is made unclickable after one tap, and that tap is also what connects the back
			// button.
			int id = v.getId() - 1000;
			if ((id == GameState.jobs.get(0).getId())) {
				findViewById(R.id.btnBack)
						.setOnClickListener(this);
				try {
					v.setClickable(false);
				} catch (Exception ex) {

				}
			} else if (v.getId() == R.id.btnBack) {
				((ImageView) findViewById(R.id.ArrowBack)).clearAnimation();
				((ImageView) findViewById(R.id.ArrowBack))
						.setVisibility(View.GONE);
			} else {
				return;
			}

		}

		if (v.getId() == R.id.btnBack) {
			// Back works outside the tutorial, or inside it once at least one job is done, and
			// never while a job is running.
			if ((!ActivityRefs.tutorialMode)
					|| (GameState.gang.getJobsDone() != 0)) {
				if(!jobRunning){
					finish();
				}
			}
			return;
		}

		// Resource ids are large values, so they pass this test and are matched first. Ids above
		// 100000 that match no box are badges, and whatever remains is a job row.
		if (v.getId() >= 1000) {
			if (v.getId() == R.id.txtCash) {
				navTarget = 1;
				syncStats();
			} else if (v.getId() == R.id.EnergyBox) {
				navTarget = 2;
				syncStats();
			} else if (v.getId() == R.id.StaminaBox) {
				navTarget = 2;
				syncStats();
			} else if (v.getId() == R.id.HealthBox) {
				navTarget = 3;
				syncStats();
			} else if (v.getId() == R.id.GangBox) {
				navTarget = 4;
				syncStats();
			} else if (v.getId() == R.id.ExperienceBox) {
				navTarget = 5;
				syncStats();
			}
			else if (v.getId() > 100000) {
				selectedRow = (RelativeLayout) v;
				try{
					ActivityRefs.selectedItemDrawable=((Drawable)selectedRow.getChildAt(0).getTag()).getConstantState().newDrawable();
				}catch(Exception ex){
					
				}
				Job job = (Job) v.getTag();
				// Recovers the weapon id from the badge id. For example, 100260 - 100000 - 3 - 250
				// = 7.
				int selection = (int) (v.getId() - 100000 - job.getId() - job
						.getCashReward());
				handleWeaponRequirement(job, selection);
			} else {
				onJobItemClicked(v);
			}
		}
		return;
	}

	/**
	 * If no job has id viewId - 1000, a blank Job is used for the checks. The tap is ignored while
	 * another job runs.
	 */
	private void onJobItemClicked(View v) {
		if(!jobRunning){
			int id = v.getId() - 1000;
			Job job = new Job();
			for (int i = 0; i < GameState.jobs.size(); i++) {
				if ((GameState.jobs.get(i).getId() == id)) {
					job = GameState.jobs.get(i);
					break;
				}
			}
			// jobsDone is compared with the limit for the gang's level. When the limit is reached,
			// AddsDialog opens and the counter returns to 0 instead of the job running.
			if(ActivityRefs.jobsDone<TextFormatter.jobLimitForLevel(GameState.gang.getLevel())){
				if (ActivityRefs.tutorialMode) {
					
					try{
						AppUtils.logFlurryEvent(TrackingEvents.tutorialStep1DoJob);
						}
						catch(Exception ex){
							
						}
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("JobId", new StringBuilder(String.valueOf(job.getId())).toString());
					AppUtils.logEventWithParams(TrackingEvents.jobPerformJob, params);
				}
				checkJobRequirements(job);
			}else{
				Intent intent = new Intent(this,AddsDialog.class);
				startActivity(intent);
				ActivityRefs.jobsDone=0;
			}
		}
	}

	/**
	 * Shows or reuses the progress dialog, then checks weapons, gang size, energy and level in
	 * that order. The first failure picks the message; passing every check starts the job.
	 */
	private void checkJobRequirements(Job job) {
		String messageText = "";
		boolean showExtraBtns = true;

		if(progressDialog==null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(new StringBuilder(
					getString(R.string.msg_performing_actiom)).append("...").toString());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
		
		// hasRequiredWeapons may already have shown a toast or the buy dialog for a weapon that
		// falls short.
		if(!hasRequiredWeapons(job)){
			messageText = getString(R.string.msg_insufficient_weapon);
		}
		else if (GameState.gang.getGangSize() < job
				.getRequiredGangMembers()) {
			showExtraBtns = false;
			messageText = getString(R.string.msg_insufficient_gangmembers);
		} else if (GameState.gang.getEnergy() < job.getEnergyCost()) {
			showExtraBtns = false;
			messageText = getString(R.string.msg_insufficient_energy);
		} else if (GameState.gang.getLevel() < job.getRequiredLevel()) {
			showExtraBtns = false;
			messageText = getString(R.string.msg_required_level,job.getRequiredLevel());
		} 
		 else {
			// An empty message is the signal to run the job.
			showExtraBtns = false;
			messageText = "";
		}

		if (!messageText.equals("")) {
			try{
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}catch(Exception ex){
				
			}
			// For energy and gang size the dialogs put "No" on the positive button and "Yes" on
			// the negative one, and the listeners follow that layout.
			if (messageText
					.equals(getString(R.string.msg_insufficient_energy))) {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_refill_energy))
						.setPositiveButton(getString(R.string.txt_no),
								new JobsLaterDialogListener(this))
						.setNegativeButton(getString(R.string.txt_yes),
								new JobsInterestedDialogListener(this)).show();
				
			}

			else if (messageText
					.equals(getString(R.string.msg_insufficient_gangmembers))) {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_purchase_gangmembers))
						.setPositiveButton(getString(R.string.txt_no),
								new JobsDismissDialogListener(this))
						.setNegativeButton(getString(R.string.txt_yes),
								new JobsResetDialogListener(this)).show();
			}
			else {
				Toast toast;
				try {
					// showExtraBtns stays true only in the weapon case, which gets a toast. The
					// level case falls through to an alert.
					if(showExtraBtns){
						toast = Toast
								.makeText(
										Jobs.this,
										getString(R.string.msg_insufficient_weapon),
										Toast.LENGTH_SHORT);
						toast.show();

					}
					else{
						new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dialog_title))
						.setMessage(messageText)
						.setPositiveButton(getString(R.string.txt_ok),
								null).show();
					}
				} catch (Exception ex) {

				}
			}
		} else {
			startJob(job);
		}
	}

	/**
	 * jobRunning is set before the thread starts, so a quick second tap is already refused.
	 */
	private void startJob(Job job) {
		jobRunning = true;
		new JobsItemThread(this, job).start();
	}

	final void syncStats() {

		// A sync runs only when syncData has unsynced changes. The syncing flag stops a second
		// sync thread, though the dialog is still shown.
		if (GameState.syncData.isDirty()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(new StringBuilder(
					getString(R.string.msg_syncing_stats)).append("...").toString());
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			if (!syncing) {
				Thread thread=new JobsStartThread(this);
				thread.start();
			}
		} else {
			// With nothing to sync, the player moves on immediately without a dialog.
			navigateAfterSync();
		}

	}

	 /**
	  * Dismisses the sync dialog and opens the screen for navTarget, finishing this one. When
	  * GameState.restartRequired is set, nothing opens.
	  */
	 final void navigateAfterSync() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
		}
		Intent intent;
		if(!GameState.restartRequired){
			switch (navTarget) 
			{
				case 3:
					intent = new Intent(this, Doctor.class);
					startActivity(intent);
					finish();
					break;
				case 1:
					intent = new Intent(this, Bank.class);
					startActivity(intent);
					finish();
					break;
					
				case 2:
					
					intent = new Intent(this, GodfatherNew.class);
					if (categoryId != -1) {
						intent.putExtra("categoryId", categoryId);
					}
					startActivity(intent);
					finish();
					break;
					
				case 4:
					intent = new Intent(this, Recruit.class);
					startActivity(intent);
					finish();
					break;
					
				case 5:
					intent = new Intent(this, GangInfoDialog.class);
					intent.putExtra("gang", GameState.gang);
					// GangInfoDialog is started for a result with code 1901, yet this activity
					// finishes right after.
					startActivityForResult(intent, 1901);
					finish();
					break;
					
			}
		}
	}

	/**
	 * Synchronized so that two callers cannot send the same batch at once. It copies the live
	 * vitals, income and upkeep into syncData before sending, so the server receives current
	 * values.
	 */
	final synchronized void syncPlayerStats() {
		if (GameState.syncData.isDirty()) {
			syncing = true;
			GameState.syncData.setEnergy(GameState.gang.getEnergy());
			GameState.syncData.setStamina(GameState.gang.getStamina());
			GameState.syncData.setUpkeep(GameState.gang.getUpkeep());
			GameState.syncData.setIncome(GameState.gang.getIncome());
			GameState.syncData.setHealth(GameState.gang.getHealth());

			// Sends the batch with the session key. On failure syncData keeps its changes and
			// stays dirty for a later attempt.
			if (SyncClient.send("sw_syncRequest.aspx",
					ActivityRefs.sessionKey)) {
				syncStatus = "success";
				syncedOk = true;
				Log.d("Status", syncStatus);
				// A fresh GameData starts an empty batch, so only changes made after this point
				// are sent next time.
				GameState.syncData = new GameData();
			}

			// A required restart clears and saves the batch and returns the player to StartGame.
			// On this path syncing stays true because the activity is closing.
			if (GameState.restartRequired) {
				GameState.syncData = new GameData();
				EncryptedDataStore.saveDataFile(this, GameState.syncData);
				try{
					ActivityRefs.mainActivity.finish();
				}catch(Exception ex){
					
				}
				ActivityRefs.mainActivity = null;
				startActivity(new Intent(getApplicationContext(),
						StartGame.class));
				finish();
			} else {
				// Clearing syncing lets a later syncStats start a new sync thread.
				syncing = false;
			}
		}
	}

	/**
	 * Calling this again while the ticker runs has no effect.
	 */
	public void startUpdateThread() {
		if (loaderThread == null) {
			loaderThread = new Thread(new JobsTickerLoop(this));
			loaderThread.start();
		}
	}

	/**
	 * interrupt only asks JobsTickerLoop to stop; the loop has to notice the interrupt for the
	 * thread to end.
	 */
	public void stopUpdateThread() {
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}

	}

	/**
	 * The job's duration serves three purposes: experience gained, timestamp advance and time
	 * total. Cash, energy, job counts, item use and statistics are updated in both syncData and
	 * gang.
	 */
	private void applyJobRewards(Job jobResult, boolean weaponDropped) {
		ItemRecord record;

		long lastTimeStamp = GameState.gang.getTimestamp();
		long nextTimeStamp = lastTimeStamp + jobResult.getDuration();
		// Example: 90 experience plus a duration of 15 gives 105, which is at least a maximum of
		// 100, so the gang levels up.
		if ((long) (GameState.gang.getExp() + jobResult.getDuration()) >= GameState.gang
				.getMaxExp()) {
			levelUp = true;
		}
		// syncData collects the changes for the next sync, while gang holds the live values shown
		// on screen. Both are updated for each job.
		GameState.syncData.setJobStatus(true);
		// update cash record of the Game Data repository
		GameState.syncData.setCash(GameState.syncData.getCash()
				+ jobResult.getCashReward());

		GameState.syncData.setEarnings(GameState.syncData.getEarnings()
				+ jobResult.getCashReward());

		GameState.syncData.setTotalTime(GameState.syncData.getTotalTime()
				+ jobResult.getDuration());
		// jobsDone and energy are written as absolute values taken from gang, while energyGained
		// accumulates the negative cost over the batch.
		GameState.syncData.setJobsDone(GameState.gang.getJobsDone() + 1);
		GameState.syncData.setEnergy(GameState.gang.getEnergy()
				- jobResult.getEnergyCost());
		GameState.syncData.setEnergyGained(GameState.syncData.getEnergyGained()
				- jobResult.getEnergyCost());
		GameState.syncData.setIncome(GameState.gang.getIncome());
		GameState.syncData.setUpkeep(GameState.gang.getUpkeep());
		GameState.syncData.setStamina(GameState.gang.getStamina());
		GameState.syncData.setHealth(GameState.gang.getHealth());
		// Consumable items are deducted before the statistics are updated, and both happen before
		// gang's live values change below.
		consumeJobItems(jobResult);
		updateSkillStats(jobResult);
		ActivityRefs.jobsInfoShown = true;
		if (levelUp) {
			GameState.syncData.setLevelUpBonus(GameState.syncData
					.getLevelUpBonus() + ActivityRefs.levelUpBonus);
			// The level here is still the old one, so the bonus count grows when the new level is
			// even. For example, going from level 3 to 4 counts.
			int testVal = GameState.gang.getLevel() + 1;
			testVal %= 2;
			if (testVal == 0) {
				GameState.syncData.setBonusCount(GameState.syncData
						.getBonusCount() + 1);

			}
		}

		// A drop is recorded as one unit of the reward weapon for the next sync.
		if (weaponDropped) {
			record = new ItemRecord();
			record.setItemId(jobResult.getRewardWeapon().getId());
			record.setAmount(1);
			GameState.syncData.addItemRecord(record);
		}
		GameState.gang.setCash(GameState.gang.getCash()
				+ jobResult.getCashReward());
		GameState.gang.setTimestamp(GameState.gang.getTimestamp()
				+ jobResult.getDuration());
		GameState.gang.setExp(GameState.gang.getExp()
				+ jobResult.getDuration());
		GameState.gang.setJobsDone(GameState.gang.getJobsDone() + 1);
		GameState.gang.setEnergy(GameState.gang.getEnergy()
				- jobResult.getEnergyCost());

		// If the gang already owns the dropped weapon, it is marked purchased and kept as
		// rewardItem. Otherwise a placeholder of type 4 carrying only the id is used.
		if (weaponDropped) {
			Weapon rewardWeapon = jobResult.getRewardWeapon();
			List<Weapon> weapons = GameState.gang.getWeapons();
			boolean added=false;
			if ((weapons != null) && (weapons.size() != 0)) {
				for (int i = 0; i < weapons.size(); i++) {
					if (weapons.get(i).getId() == rewardWeapon
							.getId()) {
						weapons.get(i).setPurchased(1);
						rewardItem=weapons.get(i);
						added=true;
						break;
					}
				}
				if(!added){
					rewardItem=new Weapon();
					rewardItem.setType(4);
					rewardItem.setId(rewardWeapon.getId());
				}
			}
		}
		// onJobFinished reads jobPerformed to pick the success path.
		jobPerformed = true;
		jobDone = true;
		if (levelUp) {

			// Both thresholds are computed before setLevel, so they use the old level. For
			// example, thresholds of 1000 and 1500 give 500 experience to the next level.
			int levelBaseExp = (int) (TextFormatter.expForLevel(GameState.gang
					.getLevel() + 1) - TextFormatter.expForLevel(GameState.gang
					.getLevel()));

			// carry the surplus experience over to the new level
			int extra = (int) (nextTimeStamp - TextFormatter
					.expForLevel(GameState.gang.getLevel()));
			GameState.gang.setLevel(GameState.gang.getLevel() + 1);
			GameState.gang.setExp(extra);
			GameState.gang.setExpToNext(levelBaseExp);
		}
	}

	/**
	 * Keeps per-job totals (count, cash, energy, experience) and overall totals in syncData's
	 * JobStats. An existing record for the job is increased; otherwise a new one is added.
	 */
	private void updateSkillStats(Job job) {
		boolean found = false;
		JobStats stats = GameState.syncData.getJobStats();
		List<JobRecord> records = stats.getJobRecords();
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				if ((int) job.getId() == records.get(i).getJobId()) {
					records.get(i).setCount(records.get(i).getCount() + 1);
					records.get(i).setCash(records.get(i).getCash() + job.getCashReward());
					records.get(i).setEnergyUsed(records.get(i).getEnergyUsed() + job.getEnergyCost());
					records.get(i).setExpGained(records.get(i).getExpGained() + job.getDuration());
					found = true;
					break;
				}
			}
		} else {
			// With no records yet, a fresh JobStats is installed so the new record has a list to
			// join.
			GameState.syncData.setJobStats(new JobStats());
			stats = GameState.syncData.getJobStats();
			records = stats.getJobRecords();
		}
		if (!found) {
			JobRecord record = new JobRecord();
			record.setJobId((int) job.getId());
			record.setCount(1);
			record.setCash(job.getCashReward());
			record.setEnergyUsed(job.getEnergyCost());
			record.setExpGained(job.getDuration());
			records.add(record);
		}
		stats.setTotalCash(stats.getTotalCash() + job.getCashReward());
		stats.setJobCount(stats.getJobCount() + 1);
		stats.setEnergyUsed(stats.getEnergyUsed() + job.getEnergyCost());
		stats.setExpGained(stats.getExpGained() + job.getDuration());
	}

	// Items of type 10 and 11 are used up when the job is performed
	private void consumeJobItems(Job job) {
		// jobItems is reset to an empty list on every call.
		List<Weapon> required = job.getRequiredWeapons();
		jobItems = new ArrayList<Weapon>();
		for (int i = 0; i < required.size(); i++) {
			Weapon weapon = required.get(i);
			if (weapon.getType() == 10 || weapon.getType() == 11) {
				boolean found = false;
				// The job's full required count is used up. For example, a requirement of 2 with 5
				// owned leaves 3.
				int consumed = weapon.getCount();
				int remaining = weapon.getOwnedCount() - consumed;
				Log.i("consume", "" + consumed);
				List<ItemRecord> items = GameState.syncData.getItemRecords();
				List<Weapon> owned = GameState.gang.getWeapons();
				if (owned != null && owned.size() != 0) {
					for (int j = 0; j < owned.size(); j++) {
						// Only the first owned entry with the id is reduced.
						if (owned.get(j).getId() == weapon.getId() && owned.get(j).getCount() >= 0) {
							owned.get(j).consumeCount(consumed);
							break;
						}
					}
				}
				// An existing record for the item has its consumed amount set to this job's
				// amount, not added to it. Only when no record exists is a new one created.
				for (int j = 0; j < items.size(); j++) {
					if (items.get(j).getItemId() == weapon.getId()) {
						items.get(j).setConsumed(consumed);
						found = true;
						break;
					}
				}
				if (!found) {
					ItemRecord record = new ItemRecord();
					record.setConsumedAmount(consumed);
					record.setItemId(weapon.getId());
					GameState.syncData.addItemRecord(record);
				}
				// Every job needing this item has its owned count lowered too, and any job now
				// short of a requirement is marked unavailable.
				job.setAvailable(false);
				if (GameState.jobs != null && GameState.jobs.size() != 0) {
					for (int j = 0; j < GameState.jobs.size(); j++) {
						for (int k = 0; k < GameState.jobs.get(j).getRequiredWeapons().size(); k++) {
							Weapon w = GameState.jobs.get(j).getRequiredWeapons().get(k);
							if (w.getId() == weapon.getId() && w.getOwnedCount() >= 0) {
								w.consumeOwnedCount(consumed);
							}
							if (w.getCount() > w.getOwnedCount()) {
								GameState.jobs.get(j).setAvailable(false);
								Log.i("job name", GameState.jobs.get(j).getName());
							}
						}
					}
				}
			}
			// State is saved once per required weapon, whether or not that weapon was consumed.
			TextFormatter.persistState();
		}
	}

	/**
	 * Clears the activity registration, recycles the view tree and releases the last job row
	 * before the system teardown.
	 */
	@Override
	public void onDestroy() {
		ActivityRefs.currentJobs = null;
		AppUtils.recycleView(findViewById(R.id.Root_Jobs));
		System.gc();
		if (jobRowView != null) {
			jobRowView.release();
		}
		super.onDestroy();
	}

	/**
	 * Back is swallowed while a job runs, and in the tutorial it opens ExitDialog. Otherwise it
	 * cancels the timer, marks the screen for reload, finishes the activity and still passes the
	 * event to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(jobRunning){
				return true;
			}
			try {
				if (ActivityRefs.tutorialMode) {
					(new ExitDialog(this,1)).show();
					return true;
				}
				// A null timer throws here; the catch swallows it and timer is set to null anyway.
				timer.cancel();
			} catch (Exception ex) {
			}
			timer = null;
			needsReload = true;
			exiting = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the ticker so it does not update views while the screen is hidden. onResume restarts
	 * it.
	 */
	@Override
	public void onPause() {
		try {
			com.playhaven.src.a.b.b(this);
		} catch (Exception ex) {
		}
		stopUpdateThread();
		paused = true;
		super.onPause();

	}

	/**
	 * Redraws the stats only when onStop or the back key asked for it.
	 */
	@Override
	public void onRestart() {

		if (needsReload) {

			showGangStats();
			needsReload = false;

		}

		super.onRestart();
	}

	/**
	 * After a pause, an empty result from findLauncherPackage restarts the ticker and redraws the
	 * stats. A non-empty result opens ReportErr instead.
	 */
	@Override
	public void onResume() {
		if (paused) {
			String pkg = AppUtils.findLauncherPackage(this);
			if (pkg == null || pkg.equals("")) {

				startUpdateThread();
				showGangStats();
			} else {
				openReportError(pkg);
				needsReload = false;
			}
			paused = false;
		}
		try {
			com.playhaven.src.a.b.a(this);
		} catch (Exception ex) {
		}
		super.onResume();
	}

	/**
	 * Creates the content object with AppConfig.playhavenKey and registers this activity as its
	 * listener, then starts the Flurry session. Failures in either step are ignored.
	 */
	@Override
	protected void onStart() {
		try {
			playhavenContent = new com.playhaven.src.publishersdk.content.b(this,AppConfig.playhavenKey);
			playhavenContent.a();
			playhavenContent.a((com.playhaven.src.publishersdk.content.d) this);
		} catch (Exception ex) {

		}
		super.onStart();
		
		try{
			FlurryAgent.onStartSession(this,ActivityRefs.flurryApiKey);
		}catch(Exception ex){
			
		}
	}

	/**
	 * Ends the Flurry session and marks the screen for a stats redraw in onRestart.
	 */
	@Override
	public void onStop() {
		try{
			FlurryAgent.onEndSession(this);
		}catch(Exception ex){}
		needsReload = true;
		super.onStop();
	}

	/**
	 * Records the bought quantity in syncData and deducts price × quantity from cash in both
	 * syncData and gang. For example, 2 × 500 removes 1000 from cash and net cash.
	 */
	final void applyItemPurchase(Weapon weapon,int qty) {

		GameState.syncData.setJobStatus(true);
		boolean found = false;
		// update cash record of the Game Data repository
		List<ItemRecord> items = GameState.syncData.getItemRecords();
		if (items != null) {
			// update or add record
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getItemId() == weapon.getId()) {
					// The first record with this id adds qty to its amount.
					items.get(i).setAmount(items.get(i).getAmount() + qty);
					found = true;
					break;
				}
			}
		}

		if (!found) {
			ItemRecord record = new ItemRecord();
			record.setItemId(weapon.getId());
			record.setAmount(qty);
			GameState.syncData.addItemRecord(record);

		}
		double price = weapon.getPrice() * qty;
		double upkeep = GameState.gang.getUpkeep();
		// New upkeep is the current upkeep plus item income times quantity, and it is written to
		// both syncData and gang.
		upkeep = GameState.gang.getUpkeep() + (weapon.getIncome() * qty);
		GameState.syncData.setCash(GameState.syncData.getCash() - price);

		GameState.syncData.setNetCash(GameState.syncData
				.getNetCash() - price);
		GameState.syncData.setUpkeep(upkeep);
		GameState.syncData.setIncome(GameState.gang.getIncome());
		GameState.syncData.setEnergy(GameState.gang.getEnergy());
		GameState.syncData.setStamina(GameState.gang.getStamina());
		GameState.syncData.setHealth(GameState.gang.getHealth());

		GameState.gang.setCash(GameState.gang.getCash() - price);
		// onItemPurchased checks this status to choose between refreshing the badges and showing
		// the failure dialog.
		buyStatus = "success";

		GameState.gang.setUpkeep(upkeep);

		// busy is cleared only after the item count has been saved.
		saveItemCount(weapon, qty);
		busy = false;

	}
	
	private void saveItemCount(Weapon weapon,int qty){
		List<Weapon> weps =  GameState.gang.getWeapons();
		if(weps!=null && weps.size()!=0){
			for(int i=0;i<weps.size();i++){
				if(weps.get(i).getId()==weapon.getId()){
					// The purchased value is set to the quantity, not added to it.
					weps.get(i).setPurchased(qty);
					break;
				}
			}
		}
		TextFormatter.saveItemCount(weapon.getId(),qty);
		TextFormatter.persistState();
	}

	/**
	 * Handles the ItemDialog result for request 1810. Action 0 means no purchase, and action 1
	 * checks and buys the quantity returned. Every request is passed on to super.
	 */
	@Override
	public void handleActivityResult(int reqCode, int resultCode, Intent data) {

		switch (reqCode) {
		case 1810:
			if (data != null) {
				try{
					// The showing flag is cleared before any other check, so the dialog can open
					// again even when the result is ignored.
					ItemDialog.sShowing = false;
					if (resultCode == RESULT_OK) {
						Bundle extras = data.getExtras();
						int action = extras.getInt("action");
						if (action == 0) {
							return;
						}
						int qty = extras.getInt("count");
						long itemId = extras.getLong("itemId");
						// A result for a different item than selectedItem is dropped.
						if (!(selectedItem.getId() == itemId)) {
							return;
						}
						if (action == 1) {
							checkItemPurchase(selectedItem, qty);
						}
					}
				}catch(Exception ex){
					
				}
			}
			break;
		}
		super.handleActivityResult(reqCode, resultCode, data);
	}

	/**
	 * UpgradeSP returns with code 2015, and that result closes this screen. super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2015) {
			this.finish();
		}

	}

	/**
	 * Receives a purchase from the content listener, and only outside the tutorial. A product id
	 * containing "2co" opens the checkout URL in a viewer; any other id is stored in ActivityRefs
	 * and this screen closes.
	 */
	@Override
	public void a(com.playhaven.src.publishersdk.content.b playhavenContent, PHPurchase purchase) {
		try {
			if (!ActivityRefs.tutorialMode && purchase != null) {
				// Both sides are lower-cased, so the match ignores case.
				if (purchase.d_3.toLowerCase().contains(
						"2co".toLowerCase())) {
					if (!GameState.checkoutUrl.equals("")) {
						String code = TextFormatter
								.getPromoCode(purchase.d_3);
						String uri = GameState.checkoutUrl;
						// Without a promo code the URL ends in ?id=<userId>; with one it ends in
						// ?id=<userId>&code=<code>. For example, user 42 with code ABC gives
						// ?id=42&code=ABC.
						if (code == null || code.equals("")) {
							uri += "?id=" + GameState.gang.getUserId()
									+ "";
						} else {
							uri += "?id=" + GameState.gang.getUserId()
									+ "&" + "code" + "=" + code;
						}
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(uri));
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else {
						ActivityRefs.pendingProductId = "";
					}
				} else {
					ActivityRefs.pendingProductId = purchase.d_3;
					ActivityRefs.currentPurchase = purchase;
					finish();
				}
			}
		} catch (Exception ex) {
		}
	}
}
