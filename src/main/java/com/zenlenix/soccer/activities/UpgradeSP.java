/*
 * Shows the level-up screen where the player spends skill points on attack, defense, max energy,
 * max health and max stamina, and also offers shortcuts to other game screens and level sharing.
 * Clicks on the add buttons change only working copies held in this activity. The upgrade button
 * sends the differences from GameState.gang to the server on a worker thread, and on success the
 * working copies are written back into the gang. resultStatus carries the outcome from worker code
 * to the dialogs that report success or failure, and is reset to empty after each report. A ticker
 * thread runs while the screen is visible and is stopped in onPause and restarted in onResume.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ButtonStyler;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.SocialNetworkManager;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.twitter.TwitterSession;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

public class UpgradeSP extends RPGParentActivity implements View.OnClickListener {
	private ProgressBar levelProgressBar;
	/**
	 * Working copy of the gang's unspent skill points; it drops as points are allocated and is
	 * reloaded from the gang only while hasUnsavedChanges is false.
	 */
	private int availableSkillPoints;
	/**
	 * Working max health; each health allocation adds 10 here, so upgradeSkills divides the
	 * difference by 10 to get the point count.
	 */
	private int healthPoints;
	private int attackPoints;
	private int defensePoints;
	private int energyPoints;
	private int staminaPoints;
	private ProgressDialog progressDialog;
	private Timer timer;
	/**
	 * Status written by sendSkillUpgrade and syncToServer and read by the result dialogs:
	 * "success" means the request succeeded, empty means no status arrived, and any other text is
	 * shown to the player as it is.
	 */
	private String resultStatus = "";
	private TextView cashTimeView;
	private TextView energyTimeView;
	private TextView healthTimeView;
	private TextView staminaTimeView;
	/**
	 * True once a point has been allocated and not yet confirmed by the server; it guards the
	 * reload in populateGangInfo and triggers the discard prompt on back.
	 */
	private boolean hasUnsavedChanges;
	private String shareMessage;
	private String statusText = "";
	private String errorText = "";
	boolean wasPaused = false;
	boolean needsReload = false;
	boolean exiting = false;
	private boolean loadFromServer = false;
	/**
	 * Set for the length of syncToServer; while true the back key is swallowed in onKeyDown.
	 */
	private boolean syncing = false;
	/**
	 * Single ticker thread; startUpdateThread creates one only when this is null.
	 */
	private Thread updateThread = null;
	final Handler handler = new Handler();
	final Handler uiHandler = new Handler();
	private WebView webView = null;
	AccessToken accessToken = null;
	RequestToken requestToken = null;
	Twitter twitter = null;
	TwitterSession twitterSession = null;
	String twitterPin = "";
	private String lastError = "";
	String tweetMessage = "";
	final Runnable updateSkillsRunnable = new UpgradeSpInitTask(this);
	final Runnable refreshRunnable = new UpgradeSpRefreshTask(this);
	final Runnable updateStatsRunnable = new UpgradeSpLoadTask(this);
	/**
	 * Validates and applies one allocation; codes 1 to 5 select attack, defense, energy, health
	 * and stamina. Example: with 3 points, a stamina click leaves 1, and a second stamina click
	 * then shows the two-points message because stamina needs 2. With 0 points the message depends
	 * on whether allocations are already pending. These checks keep availableSkillPoints from
	 * going below zero.
	 */
	private void allocateSkillPoint(final byte aSkill) {
		String message = "";
		if (availableSkillPoints == 0) {
			if (hasUnsavedChanges) {
				message = getString(R.string.msg_nomore_skillpoint);
			}
			else {
				message = getString(R.string.msg_no_skillpoint);
			}
		}
		else if (availableSkillPoints == 1 && aSkill == 5) {
			message = getString(R.string.msg_two_skillpoints_required);
		}

		// A non-empty message means the allocation is refused and no value changes.
		if (!message.equals("")) {
			new AlertDialog.Builder(UpgradeSP.this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(message)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		}
		else {
			switch (aSkill) {
				case 1:
					attackPoints++;
					break;
				case 2:
					defensePoints++;
					break;
				case 3:
					energyPoints++;
					break;
				case 4:
					// Health rises by 10 per point rather than by 1.
					healthPoints += 10;
					break;
				case 5:
					staminaPoints++;
					break;
			}
			// Stamina costs two skill points
			if (aSkill == 5) {
				availableSkillPoints -= 2;
			}
			else {
				availableSkillPoints--;
			}
			hasUnsavedChanges = true;
			// Redraws the counters so the new working values show at once.
			refreshSkillPoints();
		}
	}

	/**
	 * Posts the allocated point counts for the gang to the server and reads back a status; the
	 * arguments are counts to add, not new totals. If the post or the parse throws, the exception
	 * is dropped and resultStatus keeps its prior value, which is usually empty because the result
	 * dialogs reset it.
	 */
	final void sendSkillUpgrade(final int aAttack, final int aDefense,final int amaxEnergy, final int aMaxHealth,
			final int aMaxStamina) {
		String urlString = "consumeSkillPoints.aspx";
		urlString += "gangId=" + GameState.gang.getGangId() + "&attack="
				+ aAttack + "&defense=" + aDefense + "&maxEnergy=" + amaxEnergy
				+ "&maxHealth=" + aMaxHealth + "&maxStamina=" + aMaxStamina;
		String response = "";
		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("gangId",
					new StringBuilder().append(GameState.gang.getGangId())
							.toString());
			paramMap.put("attack", new StringBuilder().append(aAttack)
					.toString());
			paramMap.put("defense", new StringBuilder().append(aDefense)
					.toString());
			paramMap.put("maxEnergy",
					new StringBuilder().append(amaxEnergy).toString());
			paramMap.put("maxHealth",
					new StringBuilder().append(aMaxHealth).toString());
			paramMap.put("maxStamina",
					new StringBuilder().append(aMaxStamina).toString());

			// The response stays empty when the post throws, which skips the parsing below.
			response = ServerApi.post("consumeSkillPoints.aspx", paramMap);

		}
		catch (ServerException err) {

		}
		if (!response.equals("")) {
			try {
				resultStatus = ResponseParser.parseStatus(response);
			}
			catch (ServerException err) {
			}
		}
		// Only a success status copies the working values into GameState.gang, so a failed upgrade
		// leaves the gang's stats untouched.
		if (resultStatus.equals("success")) {
			applySkillsToGang();
		}
	}


	/**
	 * Opens the ReportErr screen with the package name as an extra and closes this one; onResume
	 * calls it.
	 */
	private void reportError(String packageName) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}
	/**
	 * Shows the tweet outcome; a true status replaces the given message with a fixed success text,
	 * so callers pass an empty message on success.
	 */
	final void showTweetResult(final boolean status, String message) {
		if (status) {
			message = "tweet posted successfully";
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
				.setMessage(message)
				.setPositiveButton(getString(R.string.txt_ok), null).show();
	}

	/**
	 * Goes back to StartGame and finishes both this screen and the main activity held in
	 * ActivityRefs; a failure while finishing the main activity, such as a null reference, is
	 * ignored.
	 */
	private void openStartGame() {
		final Intent intent = new Intent(this, StartGame.class);
		startActivity(intent);
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		}
		catch (final Exception e) {
		}
	}

	/**
	 * Sets fonts on the labels and values, styles the upgrade button and sizes the four status
	 * boxes in the top bar.
	 */
	private void applyTypefaces() {
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelUpgrade_SP)).setTypeface(Fonts.valueFont);

		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblAvailable_SP)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtAvailable_SP)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblAttack)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtAttack)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblDefense)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtDefense)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblEnergy)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtEnergy)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblHealth)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtHealth)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lblStamina)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtStamina)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.lbl2SPReq)).setTypeface(Fonts.labelFont);
		ButtonStyler.applyDefaultStyle(((Button) findViewById((R.id.btnUpgrade))));

		// The energy, health and stamina boxes each take a quarter of the screen width at 38 dp
		// high.
		findViewById(R.id.EnergyBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.HealthBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.StaminaBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		// The gang box takes what is left, absorbing the integer-division remainder: on a
		// 481-pixel screen each quarter is 120, three of them use 360, and the gang box gets 121.
		findViewById(R.id.GangBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth
						- (ScreenSize.screenWidth / 4) * 3, AppUtils
						.dpToPixels(38, this)));

	}

	/**
	 * Fills the status bar and experience bar from GameState.gang and, when no allocations are
	 * pending, resets the working skill values. A missing gang sends the player to StartGame, and
	 * any other exception shows a load failure message.
	 */
	private void populateGangInfo() {
		try {
			if (GameState.gang == null) {
				openStartGame();
			}
			else {
				final String cash = TextFormatter.formatCash(GameState.gang
						.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(cash);
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
						+ GameState.gang.getEnergy());
				((TextView) findViewById(R.id.txtMaxEnergy))
						.setText("/" + GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth))
						.setText(""
								+ GameState.gang.getHealth());
				((TextView) findViewById(R.id.txtMaxHealth))
						.setText("/" + GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina))
						.setText(""
								+ GameState.gang.getStamina());
				((TextView) findViewById(R.id.txtMaxStamina))
						.setText("/" + GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize)).setText(""
						+ GameState.gang.getGangSize());
				((TextView) findViewById(R.id.txtLevel)).setText(""
						+ GameState.gang.getLevel());
				// The bar's maximum is the experience needed for the level and its progress the
				// current experience.
				levelProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
				levelProgressBar.setMax(GameState.gang.getMaxExperience());
				levelProgressBar.setProgress(GameState.gang.getExperience());
				((TextView) findViewById(R.id.txtExpPoints)).setText("("
						+ GameState.gang.getExperience() + "/"
						+ GameState.gang.getMaxExperience() + ")");
				// These working copies start equal to the gang's values. Later calls reload them
				// only while no allocations are waiting to be sent.
				if (!hasUnsavedChanges) {
					availableSkillPoints = GameState.gang.getSkillPoints();
					attackPoints = GameState.gang.getAttack();
					defensePoints = GameState.gang.getDefense();
					energyPoints = GameState.gang
							.getMaxEnergy();
					healthPoints = GameState.gang.getMaxHealth();
					staminaPoints = GameState.gang.getMaxStamina();
				}
			}
		}
		catch (final Exception e) {
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}

	/**
	 * Writes the working skill values, not the gang's stored values, into the skill rows.
	 */
	private void refreshSkillPoints() {
		((TextView) findViewById(R.id.txtAvailable_SP)).setText(""
				+ availableSkillPoints);
		((TextView) findViewById(R.id.txtAttack)).setText("" + attackPoints);
		((TextView) findViewById(R.id.txtDefense)).setText("" + defensePoints);
		((TextView) findViewById(R.id.txtEnergy)).setText("" + energyPoints);
		((TextView) findViewById(R.id.txtHealth)).setText("" + healthPoints);
		((TextView) findViewById(R.id.txtStamina)).setText("" + staminaPoints);
	}


	/**
	 * Copies four timer texts from TextFormatter, in the order cash, energy, health and stamina,
	 * into the views cached in onCreate; failures are ignored so a tick cannot crash the screen.
	 */
	final void updateCashTimes() {
		try {
			final String[] timesArr = TextFormatter.getTimerTexts();
			this.cashTimeView.setText(timesArr[0]);
			this.energyTimeView.setText(timesArr[1]);
			this.healthTimeView.setText(timesArr[2]);
			this.staminaTimeView.setText(timesArr[3]);
		}
		catch (final Exception e) {
		}
	}

	/**
	 * Shows current energy, health and stamina from TextFormatter's array, in that order; errors
	 * are ignored.
	 */
	final void updateVitalsLabels() {
		try {
			final int[] vitalsValues = TextFormatter.getCurrentVitals();
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
					+ vitalsValues[0]);
			((TextView) findViewById(R.id.txtCurrentHealth)).setText(""
					+ vitalsValues[1]);
			((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
					+ vitalsValues[2]);

		}
		catch (final Exception e) {
		}	}
	/**
	 * Routes every button and status box to onClick; the status boxes double as shortcuts to other
	 * screens.
	 */
	private void bindClickListeners() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnUpgrade).setOnClickListener(this);
		findViewById(R.id.btnAddAttack).setOnClickListener(this);
		findViewById(R.id.btnAddDefense).setOnClickListener(this);
		findViewById(R.id.btnAddEnergy).setOnClickListener(this);
		findViewById(R.id.btnAddHealth).setOnClickListener(this);
		findViewById(R.id.btnAddStamina).setOnClickListener(this);

		findViewById(R.id.txtCash).setOnClickListener(this);
		findViewById(R.id.ExperienceBox).setOnClickListener(this);
		findViewById(R.id.EnergyBox).setOnClickListener(this);
		findViewById(R.id.HealthBox).setOnClickListener(this);
		findViewById(R.id.StaminaBox).setOnClickListener(this);
		findViewById(R.id.GangBox).setOnClickListener(this);
		findViewById(R.id.BtnFacebook).setOnClickListener(this);
		findViewById(R.id.BtnTwitter).setOnClickListener(this);
	}


	/**
	 * Sends the gang's current vitals to the server through GameState.syncData. It is synchronized
	 * so two syncs cannot overlap, and the syncing flag makes the back key do nothing in the
	 * meantime.
	 */
	final synchronized void syncToServer() {
		syncing = true;

		GameState.syncData.setEnergy(GameState.gang.getEnergy());
		GameState.syncData.setStamina(GameState.gang.getStamina());
		GameState.syncData.setStamina(GameState.gang.getSyncedStamina());
		GameState.syncData.setSyncedValue(GameState.gang.getSyncedValue());
		GameState.syncData.setHealth(GameState.gang.getHealth());

		// A successful send records success and starts a fresh GameData for the next sync.
		if (SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey)) {
			resultStatus = "success";
			GameState.syncData = new GameData();
		}
		// When the game needs a restart, the local sync data is cleared and saved, the main
		// activity is finished and StartGame opens; syncing stays true on this path because this
		// screen is closing.
		if (GameState.restartRequired) {
			GameState.syncData = new GameData();
			EncryptedDataStore.saveDataFile(this, GameState.syncData);
			try {
				ActivityRefs.mainActivity.finish();
			}
			catch (Exception e) {
			}
			ActivityRefs.mainActivity = null;
			startActivity(new Intent(getApplicationContext(), StartGame.class));
			finish();
		}
		else {
			syncing = false;
		}
	}

	/**
	 * Builds a message from the gang's name, friend code and level, hands it to
	 * SocialNetworkManager and opens FacebookDialog with the same text as the "message" extra.
	 */
	private void shareLevelOnFacebook() {
		shareMessage = GameState.gang.getName() + " friendcode "
				+ GameState.gang.getFriendCode() + " has reached level "
				+ GameState.gang.getLevel();

		SocialNetworkManager.initialize(this, shareMessage);
		startActivity(new Intent(this, FacebookDialog.class).putExtra("message", shareMessage));
	}

	/**
	 * Drops cached lists in GameState and the gang's member and item lists; the navigation paths
	 * in onClick and onKeyDown call it as this screen finishes. GameState.gang must be non-null
	 * here.
	 */
	final void clearGangCache() {
		GameState.cachedItems = null;
		GameState.cachedResults = null;
		GameState.gang.setMembers((List) null);
		GameState.cachedRecords = null;
		GameState.gang.setItems((List) null);
	}

	/**
	 * Starts the server upgrade for pending allocations, or tells the player there is nothing to
	 * upgrade. Each delta is the working value minus the gang's value, and health is divided by 10
	 * to turn hit points back into points: max health 100 plus two health clicks gives 120, so 2
	 * is sent. The progress dialog stays up until a result handler dismisses it.
	 */
	private void upgradeSkills() {
		if (!hasUnsavedChanges) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_update_skillpoints))
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		}
		else {
			try {
				final int cAttack = attackPoints
						- GameState.gang.getAttack();
				final int cDefense = defensePoints
						- GameState.gang.getDefense();
				final int cEnergy = energyPoints - GameState.gang.getMaxEnergy();
				final int cHealth = (healthPoints - GameState.gang.getMaxHealth()) / 10;
				final int cStamina = staminaPoints
						- GameState.gang.getMaxStamina();
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_upgrading_skills)
						+ "...");
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				// The network call runs on this worker thread so the UI thread is not blocked.
				new UpgradeSpValuesThread(this, cAttack, cDefense, cEnergy, cHealth,
						cStamina).start();
			}
			catch (final Exception e) {
			}
		}
	}
	/**
	 * Makes the working copies the gang's real stats, including the remaining skill points;
	 * sendSkillUpgrade calls it only after a success status.
	 */
	private void applySkillsToGang() {
		GameState.gang.setAttack(attackPoints);
		GameState.gang.setDefense(defensePoints);
		GameState.gang.setMaxEnergy(energyPoints);
		GameState.gang.setMaxHealth(healthPoints);
		GameState.gang.setMaxStamina(staminaPoints);
		GameState.gang.setSkillPoints(availableSkillPoints);

	}

	/**
	 * Reports a sync or load from the server: it dismisses the progress dialog and, unless a
	 * restart is pending, either refreshes available points and cash from the gang or shows a
	 * failure dialog. resultStatus is cleared afterwards so a stale success cannot carry over.
	 */
	final void handleSyncResult() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		catch (final Exception e) {
		}
		if (!GameState.restartRequired) {
			if (resultStatus.equals("success")) {
				availableSkillPoints = GameState.gang.getSkillPoints();
				((TextView) findViewById(R.id.txtAvailable_SP)).setText(""
						+ availableSkillPoints);
				String cash = TextFormatter.formatCash(GameState.gang
						.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(cash);
			}
			else {
				resultStatus = getString(R.string.msg_load_skills_failed);
				new AlertDialog.Builder(UpgradeSP.this)
						.setTitle(getString(R.string.msg_upgrade_skillpoints_title))
						.setMessage(resultStatus)
						.setPositiveButton(getString(R.string.txt_ok), null).show();
			}
			resultStatus = "";
		}
	}
	/**
	 * Reports an upgrade: on success it clears the pending flag and refreshes the three max labels
	 * from the gang; an empty status becomes the failure text; any other status text is shown
	 * unchanged. resultStatus is cleared afterwards for the next attempt.
	 */
	final void showUpgradeResult() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		catch (final Exception e) {
		}
		if (resultStatus.equals("success")) {
			hasUnsavedChanges = false;
			resultStatus = getString(R.string.msg_upgrade_skills_success);
			((TextView) findViewById(R.id.txtMaxEnergy))
					.setText("/" + GameState.gang.getMaxEnergy());
			((TextView) findViewById(R.id.txtMaxHealth))
					.setText("/" + GameState.gang.getMaxHealth());
			((TextView) findViewById(R.id.txtMaxStamina))
					.setText("/" + GameState.gang.getMaxStamina());
		}
		else if (resultStatus.equals("")) {
			resultStatus = getString(R.string.msg_upgrade_skills_failed);
		}
		new AlertDialog.Builder(UpgradeSP.this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage(resultStatus)
				.setPositiveButton(getString(R.string.txt_ok), null).show();
		resultStatus = "";
	}

	/**
	 * Runs off the UI thread because twitter4j calls block on the network, and dialogs and
	 * activities are started through runOnUiThread. A stored login posts tweetMessage directly;
	 * otherwise a request token is fetched and the player sees the pin dialog while the
	 * authorization page opens in a browser.
	 */
	private void postTweet() throws TwitterException {
		if (twitterSession.isLoggedIn()) {
			twitterSession.applyAccessToken(twitter);
			twitter.updateStatus(tweetMessage);
			runOnUiThread(() -> showTweetResult(true, ""));
		}
		else {
			twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY",
					"YOUR_TWITTER_CONSUMER_SECRET");
			// Kept in a field because the lambda below runs later on the UI thread and reads it
			// from there.
			requestToken = twitter.getOAuthRequestToken();
			runOnUiThread(() -> {
				showPinDialog();
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(requestToken.getAuthorizationURL())));
			});
		}
	}
	/**
	 * Starts the ticker at most once; both onCreate and onResume call this.
	 */
	public void startUpdateThread() {
		if (updateThread == null) {
			updateThread = new Thread(new UpgradeSpTickerTask(this));
			updateThread.start();
		}
	}

	/**
	 * Interrupts and forgets the ticker, so a later startUpdateThread creates a new one.
	 */
	public void stopUpdateThread() {
		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
		}
	}
	/**
	 * Asks for the pin shown on the Twitter authorization page; the EditText is handed to
	 * UpgradeSpTwitterLoginListener, which reads the entry when Ok is pressed.
	 */
	public void showPinDialog() {
		final LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		EditText editText = new EditText(this);
		editText.setGravity(Gravity.CENTER);
		editText.setHint("Pin Code");
		editText.setWidth(200);
		layout.addView(editText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setView(layout)
				.setTitle("Twitter Pin Code Entry")
				.setMessage("Please enter displayed twitter code into the field")
				.setPositiveButton("Ok", new UpgradeSpTwitterLoginListener(this,editText));

		builder.show();

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2014) {
			showPinDialog();
		}
		Bundle postData = new Bundle();
		postData.putString("message", shareMessage);

		// Every result is forwarded to SocialNetworkManager's facebook handler, whatever the
		// request code.
		SocialNetworkManager.facebook.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches clicks: back, the cash label and the status boxes leave the screen and clear
	 * caches, the add buttons log a tracking event and then allocate one point, and the share
	 * buttons post the level.
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
			case R.id.btnBack:
				// Pending allocations need confirmation first; UpgradeSpExitListener handles the
				// yes answer.
				if (hasUnsavedChanges) {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title))
							.setMessage(
									getString(R.string.msg_discared_changes))
							.setPositiveButton(getString(R.string.txt_yes),
									new UpgradeSpExitListener(this))
							.setNegativeButton(getString(R.string.txt_no), null).show();
				}
				else {
					clearGangCache();
					finish();
				}
				break;
			case R.id.txtCash:
				startActivity(new Intent(UpgradeSP.this, Bank.class));
				clearGangCache();
				finish();
				break;
			case R.id.ExperienceBox:
				clearGangCache();
				final Intent i = new Intent(UpgradeSP.this, GangInfoDialog.class);
				i.putExtra("gang", GameState.gang);
				startActivityForResult(i, 1901);
				finish();
				break;
			case R.id.EnergyBox:
				startActivity(new Intent(UpgradeSP.this, GodfatherNew.class));
				clearGangCache();
				finish();
				break;
			case R.id.HealthBox:
				startActivity(new Intent(UpgradeSP.this, Doctor.class));
				clearGangCache();
				finish();
				break;
			case R.id.StaminaBox:
				startActivity(new Intent(UpgradeSP.this, GodfatherNew.class));
				clearGangCache();
				finish();
				break;
			case R.id.GangBox:
				startActivity(new Intent(UpgradeSP.this, Recruit.class));
				clearGangCache();
				finish();
				break;
			case R.id.btnUpgrade:
				upgradeSkills();
				break;

			// Each add button logs the skill name under the "SKillPoints" key, then passes its
			// code to allocateSkillPoint.
			case R.id.btnAddAttack:
				final HashMap<String, String> attackHash = new HashMap<String, String>();
				attackHash.put("SKillPoints", "Attack");
				AppUtils.logEventWithParams(
						TrackingEvents.levelUpUpgradeSkillPoints, attackHash);
				allocateSkillPoint((byte) 1);
				break;
			case R.id.btnAddDefense:

				final HashMap<String, String> defenseHash = new HashMap<String, String>();
				defenseHash.put("SKillPoints", "Defense");
				AppUtils.logEventWithParams(
						TrackingEvents.levelUpUpgradeSkillPoints, defenseHash);
				allocateSkillPoint((byte) 2);
				break;
			case R.id.btnAddEnergy:

				final HashMap<String, String> energyHash = new HashMap<String, String>();
				energyHash.put("SKillPoints", "Energy");
				AppUtils.logEventWithParams(
						TrackingEvents.levelUpUpgradeSkillPoints, energyHash);
				allocateSkillPoint((byte) 3);
				break;
			case R.id.btnAddHealth:

				final HashMap<String, String> healthHash = new HashMap<String, String>();
				healthHash.put("SKillPoints", "Health");
				AppUtils.logEventWithParams(
						TrackingEvents.levelUpUpgradeSkillPoints, healthHash);
				allocateSkillPoint((byte) 4);
				break;
			case R.id.btnAddStamina:
				final HashMap<String, String> staminaHash = new HashMap<String, String>();
				staminaHash.put("SKillPoints", "Stamina");
				AppUtils.logEventWithParams(
						TrackingEvents.levelUpUpgradeSkillPoints, staminaHash);
				allocateSkillPoint((byte) 5);
				break;

			case R.id.BtnFacebook:
				AppUtils.logFlurryEvent(TrackingEvents.levelUpFb);
				shareLevelOnFacebook();
				break;
			case R.id.BtnTwitter:

				// The tweet runs on a new thread because postTweet makes network calls.
				new Thread(() -> {
					try {
						AppUtils.logFlurryEvent(TrackingEvents.levelUpTweet);

						tweetMessage = GameState.gang.getName()
								+ " just reached to Level " + GameState.gang.getLevel()
								+ " in Football Manager";
						postTweet();
					}
					catch (final Exception e) {
						// Any failure, including a Twitter error, offers the username and password
						// tweet screen (TwitterDialog), which tweets the level reached.
						runOnUiThread(() -> startActivity(new Intent(this, TwitterDialog.class)));
					}
				}).start();
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Any exception escaping the steps below is logged and reported as a skill load failure
		// instead of crashing the screen.
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getUpgradeSpLayout());
			try {
				findViewById(R.id.BG_Screen_Upgrade_SP)
						.setLayoutParams(AppUtils.getScreenLayoutParams(this));
			}
			catch (Exception e) {
				// A failure here finishes the activity, but the rest of onCreate still runs.
				finish();
			}
			final Intent i = getIntent();
			final Bundle extra = i.getExtras();
			try {
				// Missing extras make this throw, which leaves loadFromServer false.
				loadFromServer = extra.getBoolean("loadFromServer");
			}
			catch (final Exception er) {
			}

			applyTypefaces();
			// Cached here so updateCashTimes can set them without a lookup on each tick.
			cashTimeView = (TextView) findViewById(R.id.txtCashTime);
			energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);

			if (GameState.gang == null) {
				openStartGame();
			}
			else {
				startUpdateThread();
				// Order matters: populateGangInfo sets the working values before
				// refreshSkillPoints displays them.
				populateGangInfo();
				refreshSkillPoints();
				bindClickListeners();

				// When the caller asks for it, the skill data is reloaded from the server on
				// UpgradeSpUpdateThread behind a progress dialog.
				if (loadFromServer) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.msg_load_skillpoints)
							+ "...");
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					new UpgradeSpUpdateThread(this).start();
				}
				// Twitter setup failures are ignored; the Twitter button then falls back to
				// TwitterDialog through its catch block.
				try {
					twitter = new TwitterFactory().getInstance();
					twitterSession = new TwitterSession(
							this);
				}
				catch (Exception e) {

				}
				try {
					int zone = AppUtils.defaultValue;
					AdConfig.initialize();
				}
				catch (Exception e) {
				}
			}

		}
		catch (final Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN UpgradeSP: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_skills_failed));
		}
	}

	@Override
	public void onDestroy() {
		// Releases the view tree's resources before the activity is destroyed, then requests
		// garbage collection.
		AppUtils.recycleView(findViewById(R.id.Root_Upgrade_SP));
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is ignored during a sync, becomes the discard prompt while allocations are pending,
		// and otherwise clears caches and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (syncing) {
				return true;
			}
			if (hasUnsavedChanges) {
				onClick(findViewById(R.id.btnBack));
				return true;
			}
			// Cancel errors are ignored, including when no timer exists.
			try {
				timer.cancel();
			}
			catch (final Exception e) {
			}

			timer = null;
			needsReload = true;
			exiting = true;

			clearGangCache();
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Stops the ticker whenever the screen leaves the foreground; wasPaused tells onResume to
		// start it again.
		stopUpdateThread();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		// Set by onStop and the back key, so the labels are refilled from the gang when the screen
		// comes back.
		if (needsReload) {
			populateGangInfo();
			needsReload = false;
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		// Only a return from pause runs this check: a non-empty package name from
		// findLauncherPackage sends the player to ReportErr, otherwise the ticker restarts and the
		// labels refresh.
		if (wasPaused) {
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				reportError(packageName);
				needsReload = false;
			}
			else {
				startUpdateThread();
				populateGangInfo();
			}
			wasPaused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// Marks the shown data stale so onRestart reloads it.
		needsReload = true;
		super.onStop();
	}
}
