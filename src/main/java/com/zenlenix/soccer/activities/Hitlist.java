/*
 * Runs the hitlist screen: a header with the gang's cash, vitals, level and regeneration timers, a
 * list of bounty targets, and a power-up picker, all read from the shared GameState.gang. Loading,
 * refreshing, attacking and saving run on worker threads started here, while populateHitlist,
 * handleAttackResponse and showGfOfferResult redraw the screen from the fields those threads fill.
 * A tap on a target goes through checkAndAttack to attackTarget, which shows a blocking progress
 * dialog and starts a worker; sendAttack posts the attack, keeps the parsed reply in response and
 * applies it to the gang, and handleAttackResponse shows the outcome. The result dialog comes back
 * with request code 1901, where a killed target reloads the list and a level-up hands over to the
 * skill-point screen. Pause stops the ticker thread and resume restarts it.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.HitlistEntry;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameConstants;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.zenlenix.football.worldcup2014.PowerUpUpdater;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.HitListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class Hitlist extends RPGParentActivity implements
		android.view.View.OnClickListener {

	/**
	 * Cancelled before a level-up hand-off and on back; each cancel sits in a try, so a null timer
	 * is tolerated.
	 */
	private Timer timer;

	/**
	 * Header labels for the cash, energy, health and stamina countdowns, looked up once in
	 * onCreate and written by updateTimers in that order.
	 */
	private TextView cashTimeView;

	private TextView energyTimeView;

	private TextView healthTimeView;

	private TextView staminaTimeView;

	private ProgressBar levelProgressBar;

	/**
	 * Shared by the load, refresh, attack and save flows; refreshHitlist and the refresh button
	 * reuse it, so it must already exist when they run.
	 */
	ProgressDialog progressDialog;

	/**
	 * Parsed reply of the last attack; sendAttack fills it, and handleAttackResponse,
	 * showFightResult and the activity-result handlers read it afterwards.
	 */
	private HashMap<String, String> response = null;

	/**
	 * Targets from the last successful parse; null means no list could be loaded, and
	 * populateHitlist then shows the load-failure text.
	 */
	private List<HitlistEntry> hitlistEntries;

	/**
	 * Ids of targets that came back with status "2" in this session; loadHitlist replaces it with
	 * an empty list after each successful parse.
	 */
	private List<Long> killedTargetIds = new ArrayList<Long>();

	/**
	 * Set by applyAttackResult when the server reports a new level, and consumed once after the
	 * result dialog returns.
	 */
	private boolean levelUpPending = false;

	/**
	 * Raised in onPause so that onResume does its launcher check and restart work only when coming
	 * back, not on the first start.
	 */
	boolean pendingResume = false;

	/**
	 * Raised on stop, back and level-up; onRestart redraws the stats when it is set and then
	 * clears it.
	 */
	boolean needsReload = false;

	boolean exitedByBack = false;

	/**
	 * True from the start of sendAttack until handleAttackResponse; while set, back, refresh and
	 * further attacks are ignored.
	 */
	boolean attackInProgress = false;

	/**
	 * Set by sendAttack when the request produced no text at all, so handleAttackResponse shows
	 * the unreachable-server dialog instead of reading response.
	 */
	boolean serverUnreachable;

	/**
	 * Outcome text read by showGfOfferResult: "success" selects the success path, the empty string
	 * falls back to a default failure message.
	 */
	private String gfOfferResult = "";

	/**
	 * Chooses which timer a successful offer resets: 5 for health, 6 for stamina; any other value
	 * gives an empty success message.
	 */
	private byte gfOfferType = 0;

	Timer pollTimer;

	/**
	 * At most one ticker thread exists; startRefreshThread only creates one while this is null,
	 * and stopRefreshThread nulls it again.
	 */
	private Thread refreshThread = null;

	final Handler uiHandler = new Handler();

	final Handler delayHandler = new Handler();

	private final Handler timerHandler = new Handler();

	private boolean saveEnabled = false;

	PowerUpUpdater activityHelper = new PowerUpUpdater(this);

	final Runnable tickRunnable = new HitlistLoadTask(this);

	final Runnable refreshRunnable = new HitlistUpdateTask(this);

	final Runnable ticker = new HitlistStepTask(this);

	final Runnable attackResultRunnable = new HitlistPhaseTwoTask(this);

	/**
	 * Checks are applied in order and a later match overwrites an earlier one: zero stamina first,
	 * then health, then the killed-target list. The health floor depends on level: up to 20 needs
	 * 20, 21 to 40 needs 30, above 40 needs 40. For example level 25 with health 28 fails the
	 * middle rule, while the same health at level 15 passes. Only an empty message leads to
	 * attackTarget.
	 */
	private void checkAndAttack(long targetId) {
		String errorMsg = "";

		if (GameState.gang.getStamina() == 0) {

			errorMsg = getString(R.string.msg_insufficient_stamina_hl);
		}

		if (GameState.gang.getHealth() == 0) {

			errorMsg = getString(R.string.msg_user_dead_hl);

		} else if ((GameState.gang.getLevel() <= 20)
				&& (GameState.gang.getHealth() < 20)) {

			errorMsg = getString(R.string.msg_insufficient_health);

		} else if ((GameState.gang.getLevel() > 20)
				&& (GameState.gang.getLevel() <= 40)
				&& (GameState.gang.getHealth() < 30)) {

			errorMsg = getString(R.string.msg_insufficient_health);

		} else if ((GameState.gang.getLevel() > 40)
				&& (GameState.gang.getHealth() < 40)) {

			errorMsg = getString(R.string.msg_insufficient_health);
		}

		// A target recorded as killed since the last successful hitlist load is never attacked
		// again: the tap shows that it is dead.
		for (int i = 0; i < killedTargetIds.size(); i++) {
			if (targetId == (killedTargetIds.get(i)).longValue()) {
				errorMsg = getString(R.string.msg_fighter_killed);

				break;
			}
		}

		// Health and stamina problems get a two-button dialog with their own listeners; any other
		// message, such as a killed target, gets a plain message dialog.
		if (!errorMsg.equals("")) {

			if (errorMsg.equals(getString(R.string.msg_insufficient_health))
					|| errorMsg.equals(getString(R.string.msg_user_dead_hl))) {
				(new AlertDialog.Builder(this))
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_insufficient_health))
						.setNegativeButton(getString(R.string.txt_yes),
								new InterestedDialogListener(this))
						.setPositiveButton(getString(R.string.txt_no),
								new LaterDialogListener(this)).show();
			} else if (errorMsg
					.equals(getString(R.string.msg_insufficient_stamina_hl))) {
				(new AlertDialog.Builder(this))
						.setTitle(getString(R.string.dialog_title))
						.setMessage(
								getString(R.string.msg_insufficient_stamina))
						.setNegativeButton(getString(R.string.txt_yes),
								new InterestedDialogAltListener(this))
						.setPositiveButton(getString(R.string.txt_no),
								new LaterDialogAltListener(this)).show();
			} else {
				AppUtils.showMessageDialog(this, errorMsg);
			}

		} else {
			attackTarget(targetId);
		}

	}

	private void reportError(String packageName) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();

	}

	/**
	 * Builds the arguments for the fight-result dialog from the stored response field. Target
	 * status "2" selects the bounty-won text and the killed note, and a gang health of zero
	 * replaces the note with the user-died text. Any exception, such as a missing numeric field,
	 * is swallowed by the outer catch, and then no dialog appears.
	 */
	private void showFightResult(HashMap<String, String> response) {
		try {
			HashMap<String, String> arguments = new HashMap<String, String>();
			String targetStatus = this.response.get("targetStatus");
			int myHealth = Integer.parseInt(this.response
					.get("damageToUser"));
			int hisHealth = Integer.parseInt(this.response
					.get("damageToTarget"));
			int experienceGained = Integer.parseInt(this.response
					.get("experienceGained"));
			long cashGained;
			String extraInfo = "";
			String msg = "";
			if (targetStatus.equals("2")) {
				msg = getString(R.string.msg_bounty_won);
				extraInfo = getString(R.string.msg_fight_and_killed);
			} else {
				msg = getString(R.string.msg_bounty_msg);
			}

			if (!targetStatus.equals("1") && targetStatus.equals("2"))
				extraInfo = getString(R.string.msg_fight_and_killed);
			if (GameState.gang.getHealth() == 0)
				extraInfo = getString(R.string.msg_user_died);

			String powerUpUsed = this.response.get("powerboostattck");

			arguments.put("myHealth", (new StringBuilder(String
					.valueOf(myHealth))).toString());
			arguments.put("enemyHealth", (new StringBuilder(String
					.valueOf(hisHealth))).toString());
			arguments.put("experience", (new StringBuilder(String
					.valueOf(experienceGained))).toString());
			// If cashGained does not parse, cash becomes "0" and the power-up-used entry is left
			// out.
			try {
				cashGained = Long.parseLong(this.response
						.get("cashGained"));
				arguments.put("cash", (new StringBuilder(String
						.valueOf(cashGained))).toString());
				arguments.put("powerboostattck", (new StringBuilder(
						String.valueOf(powerUpUsed))).toString());
			} catch (NumberFormatException nfe) {
				Log.e("cashGained :", nfe.getMessage());
				arguments.put("cash", "0");
			}
			arguments.put("result", this.response.get("result"));

			arguments.put("extraInfo", extraInfo);

			// Power-up fields are optional: a failure here is swallowed and only leaves out the
			// remaining keys, including bountyStatus, while the dialog still opens.
			try {

				String powerUpStatus = this.response
						.get("powerupstatus");
				arguments.put("powerupstatus", this.response
						.get("powerupstatus"));
				if (powerUpStatus.equalsIgnoreCase("Yes")) {
					arguments.put("powerupweaponname", this.response
							.get("powerupweaponname"));
					int count = Integer.parseInt(this.response
							.get("powerupweaponcount"));
					arguments.put("powerupweaponcount", (new StringBuilder(
							String.valueOf(count))).toString());
					arguments.put("powerupweaponurl", this.response
							.get("powerupweaponurl"));
				} else {
					arguments.put("powerupreason", this.response
							.get("powerupreason"));
				}
				arguments.put("bountyStatus", (new StringBuilder(String
						.valueOf(msg))).toString());
			} catch (Exception ex) {

			}
			// Request code 1901 is the one the activity-result handlers check to run the
			// post-fight steps.
			FightResult d = new FightResult(this, null,
					arguments,
					1901);
			d.show();

		} catch (Exception exception) {

		}
	}

	/**
	 * Fetches the hitlist for the current gang and parses it, passing forceLoad through to the
	 * parser. A ServerException leaves the response empty, so the previous list and killed ids
	 * stay as they were. Only a successful parse replaces hitlistEntries and clears the
	 * killed-target ids, so targets marked dead can be attacked again once a fresh list is loaded.
	 */
	void loadHitlist(boolean forceLoad) {
		String responseString = "";

		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("gangId", (new StringBuilder(String
					.valueOf(GameState.gang.getGangId()))).toString());
			responseString = ServerApi.request("getHitlist.aspx",
					parameters);

		} catch (ServerException ex) {

		}

		if (!responseString.equals("")) {
			try {
				hitlistEntries = ResponseParser.parseHitlist(responseString,
						forceLoad);
				killedTargetIds = new ArrayList<Long>();

			} catch (ServerException ex) {
			}
		}
	}

	/**
	 * The progress dialog cannot be cancelled, so the user cannot act while the attack thread
	 * runs; it is dismissed in handleAttackResponse.
	 */
	private void attackTarget(long targetId) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage((new StringBuilder(String
				.valueOf(getString(R.string.txt_attacking)))).append("...")
				.toString());
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		(new HitlistTimedStartThread(this, targetId)).start();
	}

	/**
	 * Starts the start screen and finishes this activity; the main activity is finished too, and a
	 * failure there, for example a null reference, is ignored.
	 */
	private void returnToStart() {

		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the attack with the gang id, the stored health delta and current stamina. An empty
	 * reply marks the server unreachable and leaves response holding whatever it held before. A
	 * parse failure gives an empty map, which has no "success" status, so the gang is not changed.
	 * attackInProgress is set here but cleared only by handleAttackResponse.
	 */
	final void sendAttack(long targetId) {
		String responseString = "";
		this.attackInProgress = true;
		try {
			HashMap<String, String> arguments = new HashMap<String, String>();
			arguments.put("targetId",
					new StringBuilder(String.valueOf(targetId)).toString());
			arguments.put("gangId", new StringBuilder(String
					.valueOf(GameState.gang.getGangId())).toString());
			arguments.put("healthDelta", new StringBuilder(String
					.valueOf(GameState.vitalDeltas.getHealthDelta())).toString());
			arguments.put("currentStamina", new StringBuilder(String
					.valueOf(GameState.gang.getStamina())).toString());
			responseString = ServerApi
					.request("attackToHitlist.aspx",
							arguments);
		} catch (ServerException e) {
		}
		if (!responseString.equals("")) {
			serverUnreachable = false;
			try {
				response = ResponseParser.parseAttackResult(
						responseString, false);
			} catch (ServerException e) {
				response = new HashMap<String, String>();
			}
			if ((response.get("status") != null)
					&& (response.get("status").equals("success")))
				applyAttackResult(targetId);
		}
		else {
			serverUnreachable = true;
		}
	}

	/**
	 * Applies the shared fonts to the header labels and sizes the four stat boxes, each 38 dp
	 * high.
	 */
	private void applyTypefaces() {
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelExperience))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentEnergy))
				.setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentHealth))
				.setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentStamina))
				.setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtStaminaTime))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelHitlist)).setTypeface(Fonts.bold);

		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);

		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);

		findViewById(R.id.EnergyBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));

		findViewById(R.id.HealthBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));

		findViewById(R.id.StaminaBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));

		// The gang box takes what the other three quarter-width boxes leave, so any rounding
		// remainder goes to it: on a 481-pixel screen the three get 120 each and the gang box 121.
		findViewById(R.id.GangBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth
						- (ScreenSize.screenWidth / 4) * 3,
						AppUtils.dpToPixels(38, this)));

	}

	/**
	 * Merges a successful attack reply into the shared gang. When the level is unchanged, progress
	 * grows by the experience gained but is capped at the level maximum: progress 90, maximum 100,
	 * gain 15 gives 100. When the server reports another level, progress, maximum and skill points
	 * are taken from the reply and levelUpPending is raised. A missing or non-numeric field throws
	 * NumberFormatException out of this method after the fields set so far have changed.
	 */
	private void applyAttackResult(long targetId) {
		if (response != null) {
			ActivityRefs.hitlistInfoShown = true;
			// The health delta has just been sent with the attack, so it is reset to zero here.
			GameState.vitalDeltas.setHealthDelta(0);
			int experienceGained = Integer.parseInt(response
					.get("experienceGained"));
			GameState.gang
					.setTotalExperience(GameState.gang.getTotalExperience()
							+ experienceGained);
			GameState.gang.setDeathCount(Integer.parseInt(response
					.get("deathCount")));
			GameState.gang.setKillCount(Integer.parseInt(response.get("killCount")));
			GameState.gang.setBountyStatus(Integer.parseInt(response
					.get("bountyStatus")));
			int newLevel = Integer.parseInt(response
					.get("level"));

			if (GameState.gang.getLevel() == newLevel) {
				int newProgress = GameState.gang.getLevelProgress()
						+ experienceGained;
				int levelMax = GameState.gang.getLevelProgressMax();

				if (newProgress > levelMax) {
					newProgress = levelMax;
				}

				GameState.gang.setLevelProgress(newProgress);
			} else {
				int newProgress = Integer.parseInt(response
						.get("myExperience"));
				int newLevelMax = Integer.parseInt(response
						.get("maxExperience"));
				int newSkillPoints = Integer.parseInt(response
						.get("skillPoints"));
				GameState.gang.setLevel(newLevel);
				GameState.gang.setLevelProgress(newProgress);
				GameState.gang.setLevelProgressMax(newLevelMax);
				GameState.gang.setSkillPoints(newSkillPoints);
				levelUpPending = true;
			}

			// Status "2" records the target as killed, which makes checkAndAttack refuse it until
			// the next list load.
			if (response.get("targetStatus").equals("2")) {
				killedTargetIds.add(Long.valueOf(targetId));
			}

		}

		// Runs whether or not response was set, so the countdowns are recomputed after every
		// applied attack.
		TextFormatter.refreshTimers();
	}

	/**
	 * Redraws the full header from GameState.gang, or goes back to the start screen when there is
	 * no gang. It also stores the level progress bar that handleAttackResponse later updates. Any
	 * exception shows the load-failure dialog.
	 */
	private void updateStatsView() {
		try {
			if (GameState.gang == null) {
				returnToStart();
			}else{
				String cash = TextFormatter.formatCash(GameState.gang.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(cash);
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
						+ GameState.gang.getEnergy());
				((TextView) findViewById(R.id.txtMaxEnergy)).setText("/"
						+ GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth))
						.setText(""
								+ GameState.gang.getHealth());
				((TextView) findViewById(R.id.txtMaxHealth)).setText("/"
						+ GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
						+ GameState.gang.getStamina());
				((TextView) findViewById(R.id.txtMaxStamina)).setText("/"
						+ GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize)).setText(""
						+ GameState.gang.getGangSize());
				((TextView) findViewById(R.id.txtLevel)).setText(""
						+ GameState.gang.getLevel());

				levelProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
				levelProgressBar.setMax(GameState.gang.getLevelProgressMax());
				levelProgressBar.setProgress(GameState.gang.getLevelProgress());

				((TextView) findViewById(R.id.txtExpPoints)).setText("("
						+ GameState.gang.getLevelProgress() + "/"
						+ GameState.gang.getLevelProgressMax() + ")");
			}
		} catch (Exception ex) {
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure)
			);
		}
	}

	/**
	 * Copies the four countdown strings, in the order cash, energy, health, stamina, into the
	 * header; errors such as views not yet assigned are swallowed.
	 */
	final void updateTimers() {
		try {
			String timeStrings[] = TextFormatter.getTimeStrings();
			cashTimeView.setText(timeStrings[0]);
			energyTimeView.setText(timeStrings[1]);
			healthTimeView.setText(timeStrings[2]);
			staminaTimeView.setText(timeStrings[3]);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes current energy, health and stamina from the formatter's values at indices 0, 1 and 2;
	 * errors are ignored.
	 */
	final void updateEnergyViews() {
		try {
			int values[] = TextFormatter.getVitalValues();
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
					+ values[0]);
			((TextView) findViewById(R.id.txtCurrentHealth)).setText("" + values[1]);
			((TextView) findViewById(R.id.txtCurrentStamina)).setText("" + values[2]);
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses any progress dialog, refreshes the header, then rebuilds the list area from
	 * scratch. A null list shows the load-failure text, an empty list logs an event, shows the
	 * empty text and asks for a sponsor offer, and a non-empty list is drawn by a HitListView
	 * filling the area. A missing resource while building the view sends the user back to the
	 * start screen.
	 */
	final void populateHitlist() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}

		refreshHeader();

		String s = "";
		((LinearLayout) findViewById(R.id.Hitlist_List)).removeAllViews();
		findViewById(R.id.Hitlist_List).postInvalidate();
		findViewById(R.id.Hitlist_List).refreshDrawableState();

		if (hitlistEntries == null) {
			s = getString(R.string.msg_load_hitlist_failed);
		} else {
			if (hitlistEntries.size() == 0) {
				AppUtils.logFlurryEvent(TrackingEvents.hitlistEmpty);
				s = getString(R.string.msg_hitlist_empty);
				findViewById(R.id.txt_HitlistResult).setVisibility(View.VISIBLE);

				showSponsorOffer();
			} else {
				try {
					HitListView hitlistView = new HitListView(
							this, hitlistEntries);
					((LinearLayout) findViewById(R.id.Hitlist_List))
							.addView(hitlistView, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				} catch (Resources.NotFoundException ex) {
					returnToStart();

				}
			}
		}

		// The result text is only ever made visible here; hiding it again is left to the refresh
		// button.
		if (!s.equals("")) {
			((TextView) findViewById(R.id.txt_HitlistResult)).setText(s);
			findViewById(R.id.txt_HitlistResult).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Passes the application context, the gang id as text and a listener bound to this activity to
	 * the sponsor call.
	 */
	private void showSponsorOffer() {
		String childString = (new StringBuilder(String.valueOf(GameState.gang
				.getGangId()))).toString();

		com.sponsorpay.sdk.android.publisher.l.a(
				this.getApplicationContext(), childString, new HitlistSponsorPayListener(
						this), null, "", null);

	}

	/**
	 * Updates only cash and current vitals, not maxima or level, and then rebuilds the power-up
	 * controls. GameState.gang must not be null here.
	 */
	private void refreshHeader() {
		String getCash = TextFormatter.formatCash(GameState.gang.getCash());

		((TextView) findViewById(R.id.txtCash)).setText(getCash);

		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
				+ GameState.gang.getEnergy());

		((TextView) findViewById(R.id.txtCurrentHealth)).setText(""
				+ GameState.gang.getHealth());

		((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
				+ GameState.gang.getStamina());
		setupPowerUpSpinner();

	}

	/**
	 * Only in tutorial mode: makes the back button clickable, shows the back arrow with its stored
	 * alpha and shake animation, and removes the arrow that pointed at the hit button.
	 */
	private void showBackArrowAnimation() {
		if (ActivityRefs.tutorialMode) {
			findViewById(R.id.btnBack).setOnClickListener(this);
			Animation myAnimation = AnimationUtils.loadAnimation(this,
					R.anim.shake_right_left);
			// One pass of the shake lasts ten seconds.
			myAnimation.setDuration(10000L);
			// The arrow keeps shaking until it is cleared.
			myAnimation.setRepeatCount(Animation.INFINITE);
			ImageView i = (ImageView) this.findViewById(R.id.ArrowBack);
			i.setVisibility(View.VISIBLE);
			i.setAlpha(ActivityRefs.arrowAlpha);
			i.startAnimation(myAnimation);
			this.findViewById(R.id.Arrow).clearAnimation();
			this.findViewById(R.id.Arrow).setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the spinner from the gang's power-up names and selects the stored choice. The checkbox
	 * mirrors the gang's enabled flag, and the spinner is enabled only while it is checked. The
	 * save button reflects saveEnabled. Listeners are attached again on each call, since the
	 * header refresh calls this repeatedly.
	 */
	private void setupPowerUpSpinner() {

		int selectedIndex = 0;
		try {
			// indexOf gives -1 when the stored choice is not in the list; the selection call that
			// uses it sits inside a try, so a failure there is ignored.
			selectedIndex = GameState.gang.getPowerUpNames().indexOf(
					GameState.gang.getSelectedPowerUp());
		} catch (Exception ee) {
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				GameState.gang.getPowerUpNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		try {

			((Spinner) findViewById(R.id.pu_spinner_items))
					.setAdapter(adapter);
			((Spinner) findViewById(R.id.pu_spinner_items))
					.setSelection(selectedIndex);
		} catch (Exception e) {
		}

		((CheckBox) findViewById(R.id.pu_checkbox))
				.setChecked(GameState.gang.isPowerUpEnabled());

		((CheckBox) findViewById(R.id.pu_checkbox))
				.setOnCheckedChangeListener(new PowerUpCheckListener(this));

		if (((CheckBox) findViewById(R.id.pu_checkbox)).isChecked()) {
			((Spinner) findViewById(R.id.pu_spinner_items)).setEnabled(true);
		} else {
			((Spinner) findViewById(R.id.pu_spinner_items)).setEnabled(false);
		}

		((Spinner) findViewById(R.id.pu_spinner_items))
				.setOnItemSelectedListener(createItemSelectedListener());

		((Button) findViewById(R.id.btn_save)).setEnabled(saveEnabled);
	}

	/**
	 * Shows a progress dialog and hands the save to a worker thread; the save button is disabled
	 * at once so a second save cannot start before this one ends.
	 */
	private void saveChanges() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Updating changes ...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		(new PowerUpSaveThread(this)).start();
		((Button) findViewById(R.id.btn_save)).setEnabled(false);
	}

	private AdapterView.OnItemSelectedListener createItemSelectedListener() {
		return new PowerUpSpinnerListener(this);
	}

	/**
	 * Reuses the existing progress dialog with a refresh message, so progressDialog must already
	 * exist, as onCreate ensures whenever a gang is present.
	 */
	private void refreshHitlist() {
		progressDialog.setMessage(getString(R.string.msg_refresh_hitlist)
				);
		progressDialog.show();
		(new HitlistRefreshThread(this)).start();
	}

	/**
	 * Dismisses the progress dialog and reports the offer outcome. Anything other than "success"
	 * shows the stored message, or a default when it is empty. On success, type 5 zeroes the
	 * health countdown and clears the pending health offer, and type 6 does the same for stamina.
	 */
	final void showGfOfferResult() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception ee) {
		}

		if (!gfOfferResult.equals("success")) {
			if (gfOfferResult.equals(""))
				gfOfferResult = getString(R.string.msg_avail_gf_offer_fail);

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(gfOfferResult)
					.setPositiveButton(getString(R.string.txt_ok),
							null).show();
		} else {
			String successMessage = "";

			if (gfOfferType == 5) {
				Countdown.healthTimer.setSeconds(0);
				GameState.healthOfferPending = false;

				successMessage = getString(R.string.msg_avail_gf_offer_health_success
						);

			} else if (gfOfferType == 6) {
				Countdown.staminaTimer.setSeconds(0);

				GameState.staminaOfferPending = false;

				successMessage = getString(R.string.msg_avail_gf_offer_stamina_success
						);
			}

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(successMessage)
					.setPositiveButton(getString(R.string.txt_ok),
							null).show();
		}
	}

	/**
	 * Runs after an attack: dismisses the dialog, refreshes the header and clears attackInProgress
	 * before choosing a message. No reply gives a non-cancellable unreachable-server dialog; a
	 * "success" status updates the level views and opens the fight result; any other reply shows
	 * the server's result text, or a generic failure when that text is missing or empty.
	 * Exceptions anywhere are swallowed.
	 */
	final void handleAttackResponse() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception ee) {
		}

		try {
			refreshHeader();
			attackInProgress = false;

			if (serverUnreachable) {
				(new AlertDialog.Builder(this))
						.setTitle(getString(R.string.dialog_title))
						.setMessage(
								getString(R.string.msg_unreachable_server))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.txt_ok),
								new ClearFlagsDialogListener(this)).show();

			} else {
				if ((response.get("status") != null)
						&& (response.get("status").equals("success"))) {
					try {

						((TextView) findViewById(R.id.txtLevel))
								.setText(""
										+ GameState.gang.getLevel());
						levelProgressBar.setMax(GameState.gang
								.getLevelProgressMax());
						levelProgressBar.setProgress(GameState.gang
								.getLevelProgress());

						((TextView) findViewById(R.id.txtExpPoints))
								.setText("("
										+ GameState.gang
												.getLevelProgress()
										+ "/"
										+ GameState.gang
												.getLevelProgressMax()
										+ ")");
					} catch (Exception ee) {
					}
					showFightResult(response);
				} else {
					String msg = getString(R.string.msg_action_failure);
					String beforeAttackTargetStatus = "";

					beforeAttackTargetStatus = response.get("result");

					if ((beforeAttackTargetStatus != null)
							&& !beforeAttackTargetStatus.equals("")) {
						msg = beforeAttackTargetStatus;
					}

					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title))
							.setMessage(msg)
							.setPositiveButton(getString(R.string.txt_ok),
									new ClearFlagDialogListener(this)).show();

				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * The null check keeps at most one ticker thread running, even when both onCreate and onResume
	 * call this.
	 */
	public void startRefreshThread() {

		if (refreshThread == null) {
			refreshThread = new Thread(new HitlistTickerLoop(this));

			refreshThread.start();
		}
	}

	/**
	 * Same post-fight steps as onActivityResult, for results routed through the parent activity.
	 * After request 1901 returns OK, a killed target reloads the list unless in tutorial mode, the
	 * tutorial back arrow is shown, and a pending level-up is consumed once: the timer is
	 * cancelled, this screen finishes and the skill-point screen opens without a server load.
	 */
	@Override
	protected void handleActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if ((resultCode == RESULT_OK)
				&& (requestCode == 1901)) {
			try {
				if ((response != null) && (response.get("targetStatus") != null)
						&& response.get("targetStatus").equals("2")) {
					if (!ActivityRefs.tutorialMode) {
						refreshHitlist();
					}
				}

			} catch (Exception e) {
			}

			try {
				showBackArrowAnimation();

				if (levelUpPending) {
					levelUpPending = false;

					try {
						timer.cancel();
					} catch (Exception e) {
					}

					needsReload = true;
					finish();

					Intent i = new Intent(
							this, UpgradeSP.class);
					i.putExtra("loadFromServer", false);
					startActivity(i);
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Interrupting only signals the thread; nulling the reference lets the next startRefreshThread
	 * create a fresh one.
	 */
	public void stopRefreshThread() {
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	/**
	 * Handles the result of the fight dialog and the gang-info screen, both started with 1901. A
	 * kill with status "2" refreshes the list outside the tutorial. levelUpPending is cleared
	 * before the hand-off so the skill-point screen opens only once per level-up.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if ((resultCode == RESULT_OK)
				&& (requestCode == 1901)) {
			try {
				if ((response != null) && (response.get("targetStatus") != null)
						&& response.get("targetStatus").equals("2")) {
					if (!ActivityRefs.tutorialMode) {
						refreshHitlist();
					}
				}
			} catch (Exception e) {
			}

			showBackArrowAnimation();

			if (levelUpPending) {
				try {
					levelUpPending = false;

					try {
						timer.cancel();
					} catch (Exception e) {
					}

					needsReload = true;
					finish();

					Intent i = new Intent(
							this, UpgradeSP.class);
					i.putExtra("loadFromServer", false);
					startActivity(i);
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * In tutorial mode a click goes through only while the hit animation runs, which also clears
	 * its arrow, or when it is the back button, whose arrow is cleared; every other click is
	 * dropped.
	 */
	@Override
	public void onClick(View v) {

		if (ActivityRefs.tutorialMode) {
			if (ActivityRefs.hitAnimating) {
				this.findViewById(R.id.Arrow).clearAnimation();
				this.findViewById(R.id.Arrow).setVisibility(View.GONE);
			} else if (v.getId() == R.id.btnBack) {
				this.findViewById(R.id.ArrowBack).clearAnimation();
				this.findViewById(R.id.ArrowBack).setVisibility(View.GONE);
			} else {
				return;
			}
		}

		int id = v.getId();
		// Back is ignored while an attack is pending, so the result still reaches this screen.
		if (id == R.id.btnBack) {
			if (!attackInProgress)
				finish();
		} else if (id == 1010) {
			// During the tutorial the tapped target view stops taking clicks, so the scripted
			// attack fires only once.
			if (ActivityRefs.tutorialMode) {

				try {
					v.setClickable(false);
				} catch (Exception e) {
				}

			}

			if (!attackInProgress) {
				if (ActivityRefs.tutorialMode) {
					try {
						AppUtils
								.logFlurryEvent(TrackingEvents.tutorialStep6HitlistAttack);
					} catch (Exception e) {
					}
				} else {
					AppUtils.logFlurryEvent(TrackingEvents.hitlistAttack);
				}

				// Target rows carry their HitlistEntry as the view tag; a row without one does
				// nothing.
				HitlistEntry hle = (HitlistEntry) v.getTag();

				if (hle != null) {
					Long targetId = Long.valueOf(hle.getTargetId());

					checkAndAttack(targetId.longValue());
				}
			}
		} else if (id == R.id.btnRefreshHitList) {
			// The refresh runs only when no dialog is up and no attack is pending.
			findViewById(R.id.txt_HitlistResult).setVisibility(View.GONE);

			// Calls isShowing on progressDialog, so a dialog must already exist for this branch to
			// run.
			if (!progressDialog.isShowing() && !attackInProgress) {
				refreshHitlist();
			}
		} else if (id == R.id.txtCash) {
			// Each header box opens its own screen and finishes this one, so returning goes
			// through a fresh onCreate.
			startActivity((new Intent(
					this, Bank.class)));
			finish();
			
		} else if (id == R.id.EnergyBox) {
			startActivity((new Intent(
					this, GodfatherNew.class)));
			finish();
		} else if (id == R.id.StaminaBox) {
			startActivity((new Intent(
					this, GodfatherNew.class)));
			finish();
		} else if (id == R.id.HealthBox) {
			startActivity((new Intent(
					this, Doctor.class)));
			finish();
		} else if (id == R.id.GangBox) {
			startActivity((new Intent(
					this, Recruit.class)));
			finish();
		} else if (id == R.id.ExperienceBox) {

			Intent i = (new Intent(
					this, GangInfoDialog.class));
			i.putExtra("gang", GameState.gang);

			startActivityForResult(i,
					1901);
			finish();

		} else if (id == R.id.btn_pu_showhide) {

			// Toggles the power-up panel and swaps the arrow background to match its new state.
			if (((LinearLayout) findViewById(R.id.ll_powerups)).getVisibility() == View.VISIBLE) {
				((LinearLayout) findViewById(R.id.ll_powerups))
						.setVisibility(View.GONE);
				((Button) findViewById(R.id.btn_pu_showhide))
						.setBackgroundResource(R.drawable.button_updown_down);
			} else {
				((LinearLayout) findViewById(R.id.ll_powerups))
						.setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_pu_showhide))
						.setBackgroundResource(R.drawable.button_updown);
			}
		} else if (id == R.id.btn_save) {
			AppUtils.logFlurryEvent(GameConstants.saveHitlistEvent);
			saveChanges();
		}
	}

	/**
	 * Builds the screen. In tutorial mode no click listeners are set here and the power-up
	 * controls are made unclickable; the back button is wired later by showBackArrowAnimation.
	 * With a gang present it starts the ticker, draws the stats, publishes this activity in
	 * ActivityRefs.hitlistActivity and starts the initial load behind a non-cancellable dialog.
	 * Any exception is logged and shown as a load failure.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			setContentView(LayoutProvider.getInstance().getHitlistLayout());
			try {
				((RelativeLayout) findViewById(R.id.BG_Screen_Hitlist))
						.setLayoutParams(AppUtils
								.getScreenLayoutParams(this));
			} catch (Exception e) {
				// finish only schedules the close, so setup continues below even after this.
				finish();
			}
			applyTypefaces();

			if (!ActivityRefs.tutorialMode) {
				findViewById(R.id.btnBack).setOnClickListener(this);
				findViewById(R.id.btnRefreshHitList).setOnClickListener(this);
				findViewById(R.id.txtCash).setOnClickListener(this);
				findViewById(R.id.EnergyBox).setOnClickListener(this);
				findViewById(R.id.StaminaBox).setOnClickListener(this);
				findViewById(R.id.HealthBox).setOnClickListener(this);
				findViewById(R.id.GangBox).setOnClickListener(this);
				findViewById(R.id.ExperienceBox).setOnClickListener(this);

				findViewById(R.id.btn_pu_showhide).setOnClickListener(this);
				findViewById(R.id.btn_save).setOnClickListener(this);

			} else {
				((CheckBox) findViewById(R.id.pu_checkbox))
						.setClickable(false);
				((Spinner) findViewById(R.id.pu_spinner_items))
						.setClickable(false);
			}

			cashTimeView = (TextView) findViewById(R.id.txtCashTime);
			energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);

			

			if (GameState.gang == null) {
				returnToStart();
			}else {
				startRefreshThread();
				updateStatsView();
				ActivityRefs.hitlistActivity = this;

				progressDialog = new ProgressDialog(this);
				progressDialog
						.setMessage((new StringBuilder(
								String.valueOf(getString(R.string.msg_load_hitlist))
								))
								.append("...").toString());
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();

				(new HitlistRefreshTwoThread(this)).start();
			}
		} catch (Exception ex) {
			Log.e(getString(R.string.tag_exception_oncreate),
					(new StringBuilder("ERROR IN Hitlist: "
							)).append(ex.toString())
							.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_hitlist_failed)
					);
		}

	}

	/**
	 * Recycles the view tree before the parent teardown, and then asks the VM for a collection.
	 */
	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_Hitlist));
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back in tutorial mode opens the exit dialog and consumes the key. Otherwise the timer is
	 * cancelled, and a pending attack consumes the key so the screen stays open. If not, the flags
	 * are set for a reload, the activity finishes and the key still reaches the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {
				if (ActivityRefs.tutorialMode) {
					new ExitDialog(this,
							7)
							.show();
					return true;
				} else {
					timer.cancel();
				}
			} catch (Exception e) {

			}

			if (attackInProgress) {
				return true;
			}

			try {
				timer.cancel();
			} catch (Exception e) {
			}
			timer = null;
			needsReload = true;
			exitedByBack = true;
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the ticker while hidden and marks that the next resume is a return.
	 */
	@Override
	public void onPause() {
		stopRefreshThread();
		pendingResume = true;
		super.onPause();
	}

	/**
	 * Redraws the stats only when a stop or level-up marked them stale.
	 */
	@Override
	public void onRestart() {
		if (needsReload) {
			updateStatsView();
			needsReload = false;
		}
		super.onRestart();
	}

	/**
	 * On a return, a non-empty launcher package name sends the user to the error-report screen and
	 * closes this one; otherwise the ticker and stats are restarted. The first resume after
	 * onCreate skips all of this, because pendingResume is still false and onCreate has already
	 * started the ticker.
	 */
	@Override
	public void onResume() {
		if (pendingResume) {
			String packageName = AppUtils
						.findLauncherPackage(this);
			if ((packageName != null) && (!packageName.equals(""))) {
				reportError(packageName);
				needsReload = false;
			} else {
				startRefreshThread();
				updateStatsView();
			}

			pendingResume = false;
		}
		super.onResume();
	}

	/**
	 * Opens the analytics session for each start; a failure does not block the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(
					this, ActivityRefs.flurryApiKey);
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the analytics session and marks the stats stale, so onRestart redraws them when the
	 * screen comes back.
	 */
	@Override
	public void onStop() {
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
		}
		needsReload = true;
		super.onStop();
	}
}
