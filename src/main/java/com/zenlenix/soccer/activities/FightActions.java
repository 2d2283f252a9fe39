/*
 * Runs one action the player picked against a target (add to hitlist, punch, fight, fight back or
 * suicide attack) and reports how it went. onCreate reads the target and action code from the
 * launching Intent. handleAction then checks stamina, health and the known hospitalized and dead
 * targets, and either shows a blocking dialog or starts the action, with an intro animation for
 * fights. sendAction posts to a server page picked by the action code, stores the parsed reply in
 * actionResult and applies a success to the shared GameState. handleActionResponse then shows the
 * outcome. returnToFight passes the updated id lists back to Fight as the activity result and
 * finishes.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.IdList;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Implements AnimationListener so that the last intro animation, the cup slide in playAnimations,
 * can clear fightInProgress when it ends.
 */
public class FightActions extends RPGParentActivity implements Animation.AnimationListener {
	/**
	 * Set by sendAction, either from a ResponseParser result or from a synthesized failure map. It
	 * stays null until then, and while it is null handleActionResponse shows nothing.
	 */
	private HashMap<String, String> actionResult = null;
	private ProgressDialog progressDialog;
	/**
	 * Shown in the top panel and in the result messages. handleActionResponse clears it to "" once
	 * it has shown the outcome.
	 */
	private String targetName = "";
	private long targetId;
	private double bountyAmount = 0;
	/**
	 * Set by applyActionResult to "death" or "kill" when the server's counts go up.
	 * showFightResult only checks for "death".
	 */
	private String lastFightStatus = "";
	/**
	 * Targets the player has hospitalized or killed. They are seeded from the launching Intent,
	 * extended by applyActionResult, used by handleAction to refuse repeat attacks, and handed
	 * back to Fight by returnToFight.
	 */
	private List<Long> hospitalizedIds = new ArrayList<Long>();
	private List<Long> deadIds = new ArrayList<Long>();
	/**
	 * Set when the server reports a new level. After a punch it opens UpgradeSP at once; after a
	 * fight it waits for the FightResult dialog (request code 1901).
	 */
	private boolean upgradePending = false;
	/**
	 * Set in sendAction before the hitlist request and cleared in applyActionResult, so the back
	 * key is ignored while it is true.
	 */
	private boolean addingToHitlist = false;
	boolean paused = false;
	/**
	 * Set when the activity is on its way out. While it is true, no further result or message
	 * dialogs are shown.
	 */
	boolean finishing = false;
	private boolean enabled = true;
	boolean busy = false;
	/**
	 * Action code: 1 add to hitlist, 2 punch, 3 fight, 4 fight back, 5 suicide attack.
	 */
	private byte action = 0;
	/**
	 * True from startAction for codes 3 and 4 until the cup animation ends. While it is true
	 * onKeyDown swallows the back key.
	 */
	boolean fightInProgress = false;
	/**
	 * Only read for action 1. The value "news" makes the hitlist request send isBack=Yes.
	 */
	private String page = "";
	private String offerResult = "";
	/**
	 * Read by handleOfferResult: 5 means a health offer and 6 a stamina offer.
	 */
	private byte offerType = 0;
	private String fightFrom = "";
	final Handler handler = new Handler();
	private final Handler animationHandler = new Handler();
	private final Handler delayHandler = new Handler();
	/**
	 * A non-empty value means the action was blocked. handleAction compares it against known
	 * strings to pick which dialog to show.
	 */
	String statusMessage = "";
	private String failureMessage = "";
	private String dialogMessage = "";
	 MediaPlayer mediaPlayer;
     AudioManager audioManager;
     Timer timer;

	/**
	 * Both runnables are built with this activity, so they hold a reference to it for as long as
	 * they live.
	 */
	final Runnable animationTask = new FightActionsTask(this);

	final Runnable resultTask = new FightActionsResponseTask(this);

	/**
	 * This listener is attached only to the cup animation, which is scheduled last (offset 3600 ms
	 * + 800 ms duration, so it ends at 4400 ms). The flag therefore clears only after the whole
	 * intro has played.
	 */
	@Override
	public void onAnimationEnd(final Animation animation) {
		if (fightInProgress)
			this.fightInProgress = false;
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	/**
	 * Set first names of top panel to logged in user and selected target respectively
	 */
	private void initNameViews() {
		// Kept hidden until playAnimations makes it visible for a fight. Calling this again after
		// a fight hides it once more.
		final View animationPanel = findViewById(R.id.AnimationPanel);
		animationPanel.setVisibility(View.GONE);

		((TextView) findViewById(R.id.txtName1)).setTypeface(Fonts.defaultTypeface);
		((TextView) findViewById(R.id.txtName2)).setTypeface(Fonts.defaultTypeface);

		((TextView) findViewById(R.id.txtName1)).setText(GameState.gang.getName());
		((TextView) findViewById(R.id.txtName2)).setText(targetName);
	}

	/**
	 * Codes 3 and 4 set the fight flag and start the intro animation before the work begins. Every
	 * code is then handed to a FightActionsTimerThread built with this activity, the target and
	 * the code.
	 */
	final void startAction(final long targetId, final byte actionType) {
		String title = "";

		switch (actionType) {
			case 1:
				title = this.getString(R.string.txt_adding_to_hitlist);
				break;
			case 2:
				title = this.getString(R.string.txt_punching);
				break;
			case 3:
			case 4:
				title = this.getString(R.string.txt_fighting);
				break;
		}
		if (actionType == 3 || actionType == 4) {
			fightInProgress = true;
			playAnimations();// Animate only while fighting
		}
		final FightActionsTimerThread timerThread = new FightActionsTimerThread(this, targetId, actionType);
		timerThread.start();
	}

	/**
	 * Handles a user's action on fight page: adds to hitlist, punches, fights
	 * or performs a suicide attack.
	 * @param targetId
	 *            The user's target.
	 * @param actionType
	 *            Type of action to perform: 1 for Add to Hitlist, 2 for punch,
	 *            3 for fight, 4 for fight back, 5 for suicide attack.
	 * @param bounty
	 *            Bounty amount shown when adding to hitlist.
	 */
	private void handleAction(final long targetId, final byte actionType, final double bounty) {
		// Stored first so that handleActionResponse, which takes no arguments, knows later which
		// action the reply belongs to.
		this.action = actionType;
		try {
			String message = "";

			if (actionType == 1) { // Add to hitlist
				// A sentinel value. Because statusMessage is non-empty, the checks below neither
				// start the action nor show another dialog. Whether the hitlist request goes ahead
				// is left to the buttons of this dialog.
				this.statusMessage = "cancelled add to hitlist";
				message = this.getString(R.string.msg_add_to_hitlist, targetName, TextFormatter.formatAmount(bounty));
				// "Yes" is wired to the negative button and "Cancel" to the positive button, so
				// each listener follows its label and not the button role.
				new AlertDialog.Builder(FightActions.this).setTitle(this.getString(R.string.dialog_title)).setMessage(message).setNegativeButton(this.getString(R.string.txt_yes), new FightChoiceClick(this, targetId, actionType)).setPositiveButton(
						this.getString(R.string.txt_cancel), new FightCancelClick(this)).setCancelable(false).show();

			} else if (actionType == 2 || actionType == 3 || actionType == 4 || actionType == 5) { // Punch, fight or suicide attack
				// Check for enough stamina; a suicide attack needs none
				if (GameState.gang.getStamina() != 0 || actionType == 5) {
					String act = "";
					if (actionType == 2) {
						act = this.getString(R.string.txt_punch);
					} else {
						act = this.getString(R.string.txt_fight);
					}

					// Only fights and suicide attacks are refused on a hospitalized target; a
					// punch (2) may still hit one. The dead-target loop below applies to codes 2
					// to 5.
					if (actionType == 3 || actionType == 4 || actionType == 5) {
						// The case when the target has been Hospitalized.
						for (int i = 0; i < this.hospitalizedIds.size(); i++) {
							if (targetId == this.hospitalizedIds.get(i)) {
								this.statusMessage = this.getString(R.string.msg_fighter_hospitalized, act, targetName);
								break;
							}

						}
					}

					// The case when the target has been Killed.
					for (int i = 0; i < this.deadIds.size(); i++) {
						// Runs after the hospitalized loop, so a target that is in both lists ends
						// with the dead message.
						if (targetId == this.deadIds.get(i)) {
							this.statusMessage = this.getString(R.string.msg_fighter_dead, act, targetName);
							break;
						}
					}

				} else {
					this.statusMessage = this.getString(R.string.msg_insufficient_stamina);
				}
			}
			// Health limits depend on level. Up to level 20 health must be at least 20, levels 21
			// to 40 need 30, and above 40 need 40. For example, level 25 with health 29 is refused
			// and health 30 passes. Suicide (5) skips this check. Because it runs last, it
			// overrides any earlier message.
			if (actionType == 2 || actionType == 3 || actionType == 4) {
				// Check for user health threshold
				if (GameState.gang.getHealth() == 0) {
					this.statusMessage = this.getString(R.string.msg_user_dead);
				} else if (GameState.gang.getLevel() <= 20 && GameState.gang.getHealth() < 20) {
					this.statusMessage = this.getString(R.string.msg_insufficient_health);
				} else if (GameState.gang.getLevel() > 20 && GameState.gang.getLevel() <= 40 && GameState.gang.getHealth() < 30) {
					this.statusMessage = this.getString(R.string.msg_insufficient_health);
				} else if (GameState.gang.getLevel() > 40 && GameState.gang.getHealth() < 40) {
					this.statusMessage = this.getString(R.string.msg_insufficient_health);
				}
			}
			// If any check set a message, the action is not started; only an empty message leads
			// to startAction below.
			if (!this.statusMessage.equals("")) {
				if (this.statusMessage.equals(this.getString(R.string.msg_insufficient_health)) || this.statusMessage.equals(this.getString(R.string.msg_user_dead))) {
					// Zero health and low health both show the insufficient-health text, with the
					// same yes/no listeners.
					new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(this.getString(R.string.msg_insufficient_health)).setNegativeButton(this.getString(R.string.txt_yes), new SaveInterestedAtClick(this)).setPositiveButton(
							this.getString(R.string.txt_no), new SaveLaterAtClick(this)).show();
				} else if (this.statusMessage.equals(this.getString(R.string.msg_insufficient_stamina))) {
					new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(this.getString(R.string.msg_insufficient_stamina)).setNegativeButton(this.getString(R.string.txt_yes), new SaveInterestedAsClick(this)).setPositiveButton(
							this.getString(R.string.txt_no), new SaveLaterAsClick(this)).show();
				} else if (!this.statusMessage.equals("cancelled add to hitlist")) {
					if (!this.finishing) {
						this.delayHandler.post(new ShowMessageDialogTask(this));
					}
					if (actionType == 3 || actionType == 4) {
						this.fightInProgress = false;
					}
				}
			} else if (actionType != 1) {
				if (actionType != 3 && actionType != 4) {
					this.progressDialog = new ProgressDialog(this);
					this.progressDialog.setMessage("Performing Action...");
					this.progressDialog.setIndeterminate(true);
					this.progressDialog.setCancelable(false);
					this.progressDialog.show();
				}
				this.startAction(targetId, actionType);
			}

		} catch (final Exception ex) {
		}
	}

	/**
	 * Shows a message in the CustomDialog and returns to the fight page.
	 * @param message
	 *            message displayed in the CustomDialog
	 */
	private void openCustomDialog(final String message) {
		// The CustomDialog is started before returnToFight finishes this activity, so the message
		// appears over the Fight page.
		final Intent intent = new Intent(this, CustomDialog.class);
		intent.putExtra("message", message);
		this.startActivity(intent);
		this.returnToFight();
	}

	/**
	 * Shows the fight result dialog for the given server response.
	 * @param result
	 */
	private void showFightResult(final HashMap<String, String> result) {
		final HashMap<String, String> params = new HashMap<String, String>();
		// These values are required. A missing or non-numeric one makes parseInt or parseLong
		// throw NumberFormatException out of this method.
		final int myHealth = Integer.parseInt(result.get("damageToUser"));
		final int enemyHealth = Integer.parseInt(result.get("damageToTarget"));
		final int experience = Integer.parseInt(result.get("experienceGained"));
		final long cash = Long.parseLong(result.get("cashGained"));
		int myScore = 0;
		int enemyScore = 0;

		// Goal counts are optional; when either cannot be parsed, both end as 0 or as whatever
		// parsed before the failure.
		try {
			myScore = Integer.parseInt(result.get("myGoals"));
			enemyScore = Integer.parseInt(result.get("opponentGoals"));
		} catch (Exception ex) {

		}
		final String targetStatus = result.get("targetStatus");

		String extraData = "";
		// Target status "1" means hospitalized and "2" means killed. A null status throws a
		// NullPointerException here.
		if (targetStatus.equals("1")) {
			extraData = this.getString(R.string.msg_fight_and_hospitalized, this.targetName);
		} else if (targetStatus.equals("2")) {
			extraData = this.getString(R.string.msg_fight_and_killed);
		}
		// Checked after the target status, so the player's own death replaces any message about
		// the target.
		if (this.lastFightStatus.equals("death")) {
			extraData = this.getString(R.string.msg_user_died);
		}
		final String powerBoostAttack = result.get("powerboostattck");
		params.put("myHealth", new StringBuilder(String.valueOf(myHealth)).toString());
		params.put("enemyHealth", new StringBuilder(String.valueOf(enemyHealth)).toString());
		params.put("experience", new StringBuilder(String.valueOf(experience)).toString());
		params.put("extraInfo", extraData);
		params.put("myGoals", new StringBuilder(String.valueOf(myScore)).toString());
		params.put("opponentGoals", new StringBuilder(String.valueOf(enemyScore)).toString());
		params.put("powerboostattck", powerBoostAttack);
		try {
			params.put("cash", new StringBuilder(String.valueOf(cash)).toString());
		} catch (final NumberFormatException ex) {
			params.put("cash", "0");
		}
		params.put("result", result.get("result"));
		// A missing "result" value throws a NullPointerException, which is caught here so that the
		// dialog still opens.
		try {//Mark player as having won a battle
			if (result.get("result").equals("won")) {
				ActivityRefs.rivalFightWon = true;
			}
		} catch (Exception ex) {
		}
		// Power-up data
		try {
			// "Yes" (any case) adds the weapon name, count and url; any other value adds only the
			// reason. A failure part way leaves only the entries added before it.
			final String powerUpStatus = result.get("powerupstatus");
			params.put("powerupstatus", result.get("powerupstatus"));
			if (powerUpStatus.equalsIgnoreCase("Yes")) {
				params.put("powerupweaponname", result.get("powerupweaponname"));
				params.put("powerupweaponcount", new StringBuilder(String.valueOf(Integer.parseInt(result.get("powerupweaponcount")))).toString());
				params.put("powerupweaponurl", result.get("powerupweaponurl"));
			} else {
				params.put("powerupreason", result.get("powerupreason"));
			}
		} catch (Exception ex) {
		}
		// Request code 1901 is the one handleActivityResult waits for to leave the page once this
		// dialog returns RESULT_OK.
		final FightResult dlg = new FightResult(this, null, params, 1901);
		dlg.show();
	}

	/**
	 * Shows the outcome of availing a health or stamina offer.
	 */
	final void handleOfferResult() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		} catch (final Exception ex) {
		}

		// An empty offerResult is replaced with the generic offer-failure text before it is shown.
		if (!this.offerResult.equals("success")) {
			if (this.offerResult.equals("")) {
				this.offerResult = this.getString(R.string.msg_avail_gf_offer_fail);
			}
			new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(this.offerResult).setPositiveButton(this.getString(R.string.txt_ok), null).show();
		} else {
			String offerSuccess = "";
			// A success zeroes the matching countdown and clears its pending flag. A type other
			// than 5 or 6 shows an empty message.
			if (this.offerType == 5) {
				Countdown.healthTimer.setRemaining(0);
				GameState.healthOfferPending = false;
				offerSuccess = this.getString(R.string.msg_avail_gf_offer_health_success);
			} else if (this.offerType == 6) {
				Countdown.staminaTimer.setRemaining(0);
				GameState.staminaOfferPending = false;
				offerSuccess = this.getString(R.string.msg_avail_gf_offer_stamina_success);
			}
			// Not cancelable, so the only way out is OK, whose FinishListener is built with this
			// activity.
			new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(offerSuccess).setCancelable(false).setPositiveButton(this.getString(R.string.txt_ok), new FightActionsFinishListener(this)).show();

		}
	}

	/**
	 * Sends an action request to the server and applies a successful result.
	 * @param targetId
	 *            id of target user.
	 * @param actionType
	 *            type of action to perform
	 */

	final void sendAction(final long targetId, final byte actionType) {
		// Every request sends the gang id, the target, the pending health delta and the current
		// stamina, whatever the action.
		String pageUrl = "";
		String response = "";
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
		params.put("targetId", new StringBuilder(String.valueOf(targetId)).toString());
		params.put("healthDelta", new StringBuilder(String.valueOf(GameState.vitalDeltas.getHealthDelta())).toString());
		params.put("currentStamina", new StringBuilder(String.valueOf(GameState.gang.getStamina())).toString());

		// Picks the server page from the action code. A code outside 1 to 5 leaves pageUrl empty.
		switch (actionType) {
			case 1:
				// Set before the request is sent, so the back key is already ignored while the
				// hitlist call is running.
				this.addingToHitlist = true;
				pageUrl = "addToHitlist.aspx";
				// Tells the server whether the hitlist add came from the news page.
				if ("news".equals(this.page)) {
					params.put("isBack", "Yes");
				} else {
					params.put("isBack", "No");
				}
				break;
			case 2:
				pageUrl = "punchOnFace.aspx";
				break;
			case 3:
				pageUrl = "doFights.aspx";
				break;
			case 4:
				pageUrl = "fightBack.aspx";
				break;
			case 5:
				pageUrl = "suicideAttack.aspx";
				break;

		}

		try {
			// A server failure is recorded as a failed result. response then stays "" and the
			// block below is skipped.
			response = ServerApi.sendRequest(pageUrl, params);
		} catch (ServerException ex) {
			this.actionResult = new HashMap<String, String>();
			this.actionResult.put("status", "failure");
			this.actionResult.put("result", "");
		}

		// An empty response skips parsing. A parse failure is ignored, so actionResult keeps its
		// earlier value, which is null on the first call.
		if (!response.equals("")) {
			switch (actionType) {
				case 1:
					try {
						this.actionResult = ResponseParser.parseAddToHitlist(response);
					} catch (final ServerException e) {

					}
					break;
				case 2:
					try {
						this.actionResult = ResponseParser.parsePunch(response);
					} catch (final ServerException e) {

					}
					break;
				// Fight and fight back share the same parser and the same flag argument, so both
				// produce the same result keys.
				case 3:
					try {
						this.actionResult = ResponseParser.parseFight(response, true);
					} catch (final ServerException e) {

					}
					break;
				case 4:
					try {
						this.actionResult = ResponseParser.parseFight(response, true);
					} catch (final ServerException e) {

					}
					break;
				case 5:
					try {
						this.actionResult = ResponseParser.parseSuicideAttack(response);
					} catch (final ServerException e) {

					}
					break;

				default: {
				}
			}

			// Only a reply with status "success" updates GameState and clears
			// ActivityRefs.actionPending. A failure leaves both as they were.
			if (this.actionResult != null) {
				if (this.actionResult.get("status").equals("success")) {
					this.applyActionResult(targetId, actionType);
					ActivityRefs.actionPending = false;
				}
			}
		}
	}


	/**
	 * Launch the error reporter.
	 * @param packageName
	 *            package name passed to the error reporter
	 */
	private void openErrorReport(final String packageName) {
		// Hands the package name to ReportErr and closes this activity behind it.
		final Intent i = new Intent(this, ReportErr.class);
		i.putExtra("packageName", packageName);
		this.startActivity(i);
		this.finish();
	}

	/**
	 * Shows the server's response to the performed action.
	 */
	final void handleActionResponse() {
		// Reset the top panel after a fight
		if (this.action == 3 || this.action == 4) {
			// Hides the animation panel and redraws both names before targetName is cleared at the
			// end of this method.
			initNameViews();
		}
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		} catch (final Exception ex) {
		}

		// sendAction must have run first. While actionResult is null, this only dismisses the
		// spinner and clears targetName.
		if (this.actionResult != null) {
			if (this.actionResult.get("status").equals("success")) {

				if (this.action == 3 || this.action == 4) {
					this.showFightResult(this.actionResult);
				}
				if (this.action != 3 && this.action != 4) {//For all others other than fight
					if (this.action == 2) {
						// Only a successful punch plays a sound. audioManager is set before the
						// sound thread is built with this activity, so it is ready for that
						// thread.
						if (AppUtils.soundsEnabled) {
							audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							new FightActionsSoundThread(this);
						}
					}
					// The server's result text is the default. It is replaced for hitlist (1),
					// punch (2) and suicide (5), so it is shown as-is only for other codes.
					this.dialogMessage = this.actionResult.get("result");// portion of results String fed into the dialog
					if (this.action == 1) {
						this.dialogMessage = this.getString(R.string.msg_added_to_hitlist, this.targetName);
					} else if (this.action == 2) {// Stuff for generating punch result string
						final String targetStatus = this.actionResult.get("targetStatus");
						if (targetStatus.equals("1")) {
							this.dialogMessage = this.getString(R.string.msg_punched_and_hospitalized, this.targetName);
						} else if (targetStatus.equals("2")) {
							// A punch kill raises the kill count locally. Fights instead take both
							// counts from the server in applyActionResult.
							this.dialogMessage = this.getString(R.string.msg_punched_and_killed, this.targetName);
							GameState.gang.setKillCount(GameState.gang.getKillCount() + 1);
						}

						else {
							this.dialogMessage = this.getString(R.string.msg_punched, this.targetName);// generic msg
						}
						// A level-up during a punch goes straight to UpgradeSP and leaves. Setting
						// finishing also stops the punch dialog below from showing.
						if (this.upgradePending) {
							final Intent intent = new Intent(this, UpgradeSP.class);
							try {
								this.upgradePending = false;
								this.finishing = true;
								this.startActivity(intent);
								this.returnToFight();
							} catch (final Exception ex) {
							}
						}

					}

					// A suicide attack shows its message in CustomDialog, which also returns to
					// Fight. Other actions show an AlertDialog whose OK goes to the retry
					// listener.
					if (this.action == 5) {
						this.dialogMessage = GameState.gang.getName() + " " + this.getString(R.string.msg_Suicide_and_killed, this.targetName);
						this.openCustomDialog(this.dialogMessage);
					} else if (!this.finishing) {
						new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(this.dialogMessage).setPositiveButton(this.getString(R.string.txt_ok), new FightActionsRetryListener(this)).setCancelable(false).show();
					}
				}
			} else {
				// Failure path: any running sound is stopped. The server's text is used when it is
				// non-empty, as when a ServerException left "", the generic failure text stays.
				if (mediaPlayer != null) {
					this.mediaPlayer.stop();
				}
				this.failureMessage = this.getString(R.string.msg_action_failure);
				final String str = this.actionResult.get("result");
				if (!str.equals("")) {
					this.failureMessage = str;
				}
				if (!this.finishing) {
					try {
						new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(this.failureMessage).setPositiveButton(this.getString(R.string.txt_ok), new FightActionsCloseListener(this)).setCancelable(false).show();
					} catch (final Exception ex) {
					}
				}

			}
		}

		// Cleared here, after the dialogs above have been given a message that already includes
		// the name.
		this.targetName = "";
	}

	/**
	 * Method for updating the current user's info after an action is performed
	 * @param targetId
	 *            id of target
	 * @param actionType
	 *            Type of action performed
	 */
	private void applyActionResult(final long targetId, final byte actionType) {
		// For a hitlist add, the server's result is the player's new cash. A non-numeric result
		// keeps the current cash.
		if (actionType == 1) {
			double newCash = GameState.gang.getCash();
			try {
				newCash = Double.parseDouble(this.actionResult.get("result"));
			} catch (final NumberFormatException ex) {
			}
			GameState.gang.setCash(newCash);
			this.addingToHitlist = false;
		} else if (actionType == 3 || actionType == 4) {
			// Each value is compared with the stored count before it is overwritten. For example,
			// a stored death count of 3 and a server value of 4 gives "death". A death takes
			// priority over a kill when both go up.
			int experience = Integer.parseInt(this.actionResult.get("experienceGained"));
			GameState.gang.setTotalExperience(GameState.gang.getTotalExperience() + experience);

			final int deathCount = Integer.parseInt(this.actionResult.get("deathCount"));
			final int killCount = Integer.parseInt(this.actionResult.get("killCount"));

			if (deathCount > GameState.gang.getDeathCount()) {
				this.lastFightStatus = "death";
			} else if (killCount > GameState.gang.getKillCount()) {
				this.lastFightStatus = "kill";
			}
			GameState.gang.setDeathCount(deathCount);
			GameState.gang.setKillCount(killCount);
		}
		if (actionType == 2 || actionType == 3 || actionType == 4) {
			// The health delta went out with this attack, so it is not sent again.
			GameState.vitalDeltas.setHealthDelta(0);
			// Same level: the gained experience is added and capped at the maximum, so 90 + 15
			// with a maximum of 100 gives 100. A new level takes the server's experience, maximum
			// and skill points, and sets upgradePending.
			final int updatedLevel = Integer.parseInt(this.actionResult.get("level"));
			if (GameState.gang.getLevel() == updatedLevel) {
				int updatedExperience = GameState.gang.getExperience() + Integer.parseInt(this.actionResult.get("experienceGained"));
				if (updatedExperience > GameState.gang.getMaxExperience()) {
					updatedExperience = GameState.gang.getMaxExperience();
				}
				GameState.gang.setExperience(updatedExperience);
			} else {
				final int newLevelExperience = Integer.parseInt(this.actionResult.get("myExperience"));
				int maxExperience = Integer.parseInt(this.actionResult.get("maxExperience"));
				final int skillPoints = Integer.parseInt(this.actionResult.get("skillPoints"));
				GameState.gang.setLevel(updatedLevel);
				GameState.gang.setExperience(newLevelExperience);
				GameState.gang.setMaxExperience(maxExperience);
				GameState.gang.setSkillPoints(skillPoints);
				this.upgradePending = true;
			}

			// The target's new status is recorded so that handleAction can refuse another attack
			// on it and returnToFight can pass it back.
			final String targetStatus = this.actionResult.get("targetStatus");
			if (targetStatus.equals("1")) {
				this.hospitalizedIds.add(Long.valueOf(targetId));
			} else if (targetStatus.equals("2")) {
				this.deadIds.add(Long.valueOf(targetId));
			}
		}
		// Called for every successful action code, including 5, which changes nothing above.
		TextFormatter.refreshUserStats();
	}

	/**
	 * Hands the lists of hospitalized / dead users back to the Fight page, and finishes itself.
	 */
	final void returnToFight() {
		// The id lists are wrapped in IdList objects so they can travel as extras. Fight receives
		// them as this activity's RESULT_OK data.
		final Intent intent = new Intent(this, Fight.class);
		final IdList hsList = new IdList();
		hsList.setIds(this.hospitalizedIds);
		final IdList dList = new IdList();
		dList.setIds(this.deadIds);
		intent.putExtra("hospitalizedList", hsList);
		intent.putExtra("deadList", dList);
		this.setResult(Activity.RESULT_OK, intent);
		this.finishing = true;
		this.finish();
	}

	/**
	 * Fixed timeline in ms. Name 1 slides in from the left over 500–1000 and name 2 from the right
	 * over 1000–1500. The VS image grows from 0.7 to 1 over 900–1700 and shrinks to 0.8 over
	 * 1700–2500, around the absolute pixel point (109,44), while fading in and back out over
	 * 1000–2200. The medal turns from -180° to 0° about its top-left corner over 2100–3600. The
	 * cup slides in from (-150,250) px over 3600–4400.
	 */
	private void playAnimations() {

		try {
			final View animationPanel = findViewById(R.id.AnimationPanel);
			animationPanel.setVisibility(View.VISIBLE);

			TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(true);
			translateAnimation.setStartOffset(500);
			TextView nameView = (TextView) findViewById(R.id.txtName1);
			nameView.startAnimation(translateAnimation);

			translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(true);
			translateAnimation.setStartOffset(1000);
			nameView = (TextView) findViewById(R.id.txtName2);
			nameView.startAnimation(translateAnimation);

			final AnimationSet animSet = new AnimationSet(true);
			Animation animation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.ABSOLUTE, 109, Animation.ABSOLUTE, 44);
			animation.setDuration(800);
			animation.setStartOffset(900);
			animSet.addAnimation(animation);

			animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.ABSOLUTE, 109, Animation.ABSOLUTE, 44);
			animation.setDuration(800);
			animation.setStartOffset(1700);
			animSet.addAnimation(animation);

			animation = new AlphaAnimation(0, 1);
			animation.setDuration(600);
			animation.setStartOffset(1000);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(1);
			animSet.addAnimation(animation);

			// Fill before and after keep the VS image at its start state during the delay and at
			// its end state afterwards, so it does not jump.
			animSet.setFillBefore(true);
			animSet.setFillAfter(true);

			final ImageView imgVS = (ImageView) findViewById(R.id.imgVs);
			imgVS.startAnimation(animSet);

			animation = new RotateAnimation(-180, 0);
			animation.setDuration(1500);
			animation.setStartOffset(2100);
			final ImageView imgMedal = (ImageView) findViewById(R.id.imgMedal);
			imgMedal.startAnimation(animation);

			translateAnimation = new TranslateAnimation(-150, 0, 250, 0);
			translateAnimation.setDuration(800);
			translateAnimation.setStartOffset(3600);
			translateAnimation.setAnimationListener(this);
			final ImageView imgCup = (ImageView) findViewById(R.id.imgCup);
			imgCup.startAnimation(translateAnimation);

		} catch (final Exception ex) {
		}
	}

	/**
	 * Reacts only to the FightResult dialog (1901) closing with RESULT_OK. Every result is still
	 * passed on to the parent.
	 */
	@Override
	protected void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1901) {
			try {
				// returnToFight runs before UpgradeSP is started, so the result for Fight is set
				// first. loadFromServer=false makes UpgradeSP use the values applyActionResult
				// already stored.
				if (this.upgradePending) {
					this.returnToFight();
					final Intent intent = new Intent(this, UpgradeSP.class);
					intent.putExtra("loadFromServer", false);
					this.startActivity(intent);
				} else {
					this.returnToFight();
				}
			} catch (final Exception ex) {
			}
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The layout comes from LayoutProvider rather than a fixed resource id; the ids looked
			// up below must exist in it.
			setContentView(LayoutProvider.getInstance().getFightActionsLayout());

			// finish() does not return from onCreate, so the setup below still runs after it is
			// called.
			if (ActivityRefs.fightActionsOpen) {
				this.finish();
			}
			ActivityRefs.fightActionsOpen = true;

			// The animation panel is sized to the screen. If this fails, the activity finishes.
			try {
				final RelativeLayout animPnl = (RelativeLayout) findViewById(R.id.AnimationPanel);
				animPnl.setLayoutParams(AppUtils.getScreenLayoutParams(this));
			} catch (final Exception ex) {
				finish();
			}

			// Retrieve data passed in Intent
			final Bundle data = this.getIntent().getExtras();
			this.targetName = data.getString("targetName");
			this.action = data.getByte("action");
			this.targetId = data.getLong("targetId");
			this.bountyAmount = data.getDouble("bountyAmount");
			this.fightFrom = data.getString("fightFrom");
			// The page extra is read only for hitlist adds, and sendAction uses it only for them.
			if (this.action == 1) {
				this.page = data.getString("page");
			}

			// A missing id list leaves the matching field at its empty starting list.
			try {
				final IdList hsList = (IdList) data.getSerializable("hospitalizedList");
				final IdList dList = (IdList) data.getSerializable("deadList");
				this.hospitalizedIds = hsList.getIds();
				this.deadIds = dList.getIds();
			} catch (final Exception ex) {
			}
			// Kept in a static so other code can reach this activity; onDestroy clears it.
			ActivityRefs.fightActionsActivity = this;

			initNameViews();
			// The chosen action starts at once from onCreate, so there is no confirm step beyond
			// the dialogs that handleAction may show.
			this.handleAction(this.targetId, this.action, this.bountyAmount);

		} catch (final Exception ex) {
			Log.e(this.getString(R.string.tag_exception_oncreate), "ERROR IN FightAction: " + ex.toString());
			this.finish();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static reference so it does not outlive this activity, then frees the view
		// tree.
		ActivityRefs.fightActionsActivity = null;
		AppUtils.recycleView(findViewById(R.id.Root_FightActions));
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is swallowed while a fight animation or a hitlist request is running; any other
		// key, or back when idle, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && (this.fightInProgress || this.addingToHitlist)) {
			return true; // ignore back while an action is running
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		// Marks that the activity left the foreground so that onResume can react to coming back.
		this.paused = true;
		super.onPause();
	}

	

	@Override
	public void onResume() {
		// Only a resume after a pause checks the launcher package. A non-empty name opens the
		// error reporter, which also finishes this activity.
		if (this.paused) {
			final String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				this.openErrorReport(packageName);
			}
			this.paused = false;
		}
		super.onResume();
	}

	
	  @Override
	  protected void onStart() {
		    super.onStart();
		    // Any failure to start the analytics session is ignored, so it never blocks the
		    // screen.
		    try {
		    	FlurryAgent.onStartSession(this, ActivityRefs.flurryApiKey);
		    }
		    catch(Exception ex) {
		    	
		    }
		  }

	@Override
	public void onStop() {
		// Ends the analytics session opened in onStart; any failure here is ignored as well.
		try {
			FlurryAgent.onEndSession(this);
		}
		catch(Exception ex) {
			
		}
		super.onStop();
	}
}
