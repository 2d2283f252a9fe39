/*
 * Recruit screen: shows the gang's cash, level, experience, energy, health and stamina from
 * GameState.gang, and lets the player invite a member by e-mail address or by friend code. Network
 * work runs on helper threads started here (invite send, social-friend sync and fetch, a stats
 * ticker). These threads write results into fields such as resultMessage and into GameState, and
 * the on-screen parts are handed back through uiHandler and the Runnable fields. The paused and
 * needsRefresh flags link the lifecycle callbacks: onPause stops the ticker, onStop marks the
 * screen stale, and onRestart or onResume repopulate it. In tutorial mode only the friend-code
 * button gets a click listener until an invite succeeds, and arrows guide the player from invite
 * to back.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.RPGSApplication;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ButtonStyler;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;

import java.util.HashMap;
import java.util.Timer;

public class Recruit extends RPGParentActivity implements View.OnClickListener {

	/**
	 * Cancelled and cleared when the back key closes the screen; any failure of that cancel is
	 * swallowed.
	 */
	private Timer timer;
	/**
	 * Countdown labels filled by updateTimeLabels; they are looked up in onCreate, so an update
	 * before that is swallowed by its catch.
	 */
	private TextView cashTimeView;
	private TextView energyTimeView;
	private TextView healthTimeView;
	private TextView staminaTimeView;
	private ProgressBar levelProgress;
	ProgressDialog progressDialog;
	/**
	 * Outcome of the last server call: "success", a server-supplied text, or empty when the
	 * request or parse failed. Both sendInvite and fetchSocialFriends write it, and onInviteResult
	 * reads it.
	 */
	private String resultMessage = "";
	/**
	 * Set by onPause so onResume knows to restart the ticker and redraw; false on first resume,
	 * where onCreate has already done both.
	 */
	boolean paused = false;
	/**
	 * Raised by onStop and by the back key, and consumed by onRestart to repopulate the views
	 * once.
	 */
	boolean needsRefresh = false;
	boolean exiting = false;
	/**
	 * Holds at most one ticker thread; null means none is running.
	 */
	private Thread workerThread = null;
	final Handler handler = new Handler();
	/**
	 * Created on the thread that builds the activity, so Runnables posted here from worker threads
	 * run on that thread and may touch views.
	 */
	final Handler uiHandler = new Handler();
	/**
	 * Blocks a second invite while one is being validated or sent; cleared on the error-dialog
	 * path or by onInviteResult.
	 */
	boolean inviting = false;

	final Runnable refreshStatsRunnable = new RecruitRefresher(this);

	/**
	 * Posted by syncFacebookFriends when GameState.friendList already holds friends.
	 */
	final Runnable showFriendsRunnable = new RecruitUpdater(this);

	final Runnable inviteResultRunnable = new RecruitLoader(this);

	/**
	 * Only an empty string is rejected, so a code made of spaces still goes to the server. Mode 1
	 * picks the e-mail prompt and any other value the friend-code prompt; for example, an empty
	 * field with mode 2 shows msg_enter_fricode and no request is made.
	 */
	private void validateInvite(String friendCode, byte inviteMode) {
		String error = "";
		// The flag is set before validation and lowered again when validation ends in the error
		// dialog.
		inviting = true;
		if (friendCode.equals("")) {
			if (inviteMode == 1)
				error = getString(R.string.msg_enter_email);
			else
				error = getString(R.string.msg_enter_fricode);
		}

		if (!error.equals("")) {
			// Cleared before the dialog so the player can press invite again after fixing the
			// field.
			inviting = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title))
					.setMessage(error)
					.setPositiveButton(getString(R.string.txt_ok),
							new RecruitCancelClick(this)).show();
		} else
			startInviting(friendCode, inviteMode);
	}

	/**
	 * Starts the error report screen with the launcher package found in onResume, then closes this
	 * screen.
	 */
	private void openReportError(String packageName) {
		Intent tmpIntent = new Intent(this, ReportErr.class);
		tmpIntent.putExtra("packageName", packageName);
		startActivity(tmpIntent);
		finish();
	}

	@SuppressWarnings("deprecation")
	private void startInviting(String friendCode, byte inviteMode) {

		// The dialog stays up until onInviteResult dismisses it; the send thread receives the code
		// and the mode.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_inviting) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new RecruitSendThread(this, friendCode, inviteMode).start();
	}

	// inviteMode 1 invites by e-mail address, any other value by friend code
	final void sendInvite(String userKey, byte inviteMode) {
		// Blocking network call for a worker thread. The gang id and the encoded key go to one of
		// two server pages chosen by the mode, and a ServerException leaves resultString empty.
		String resultString = "";
		// Reset first so a failed request cannot leave an earlier outcome behind.
		resultMessage = "";
		String method = "";

		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("gangId",
					GameState.gang.getGangId() + "");

			if (inviteMode == 1) {
				parameters.put("targetEmail", ServerApi.encode(userKey));
				method = "inviteUserByEmail.aspx";
			} else {
				parameters.put("friendCode", ServerApi.encode(userKey));
				method = "inviteMemberByFriendCode.aspx";
			}

			resultString = ServerApi.request(method, parameters);

		} catch (ServerException ex) {
			// do nothing
		}

		// The response is parsed only when a request succeeded. On a ServerException the string
		// stays empty, and so does resultMessage.
		if (!resultString.equals(""))
			try {
				// parseInvite is told whether this was an e-mail invite. Its return value, or the
				// empty string left by a thrown ServerException, decides what onInviteResult
				// shows.
				resultMessage = ResponseParser.parseInvite(resultString,
						inviteMode == 1);
			} catch (ServerException ex) {
				// do nothing
			}
	}

	/**
	 * Non-cancelable, unlike the invite and friend-fetch dialogs, so the player waits until
	 * fetchSocialFriends dismisses it.
	 */
	private void loadSocialFriends() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading ...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new RecruitSyncThread(this).start();
	}

	/**
	 * Asks the server for the current gang's social-media friends and stores the parsed status in
	 * resultMessage. A status of "success", in any letter case, marks matching entries in
	 * GameState.friendList. The progress dialog is dismissed at the end on every path, so a failed
	 * request still releases the screen.
	 */
	final void fetchSocialFriends() {
		String smFriendsData = "";

		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("gangId",
					GameState.gang.getGangId() + "");
			smFriendsData = ServerApi.request("getsocialmediafriends.aspx", parameters);
		} catch (ServerException ex) {
			// do nothing
		}

		if (!smFriendsData.equals(""))
			try {
				resultMessage = ResponseParser.parseStatus(smFriendsData);
				if (resultMessage.equalsIgnoreCase("success"))
					markMatchingFriends();

				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				} catch (Exception e) {
				}

			} catch (ServerException ex) {
				// do nothing
			}

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Marks each friendList entry whose id, as a string, equals some id in fbFriendIds; for
	 * example, id 42 matches "42". If either list is null or empty, nothing is marked. Every pair
	 * is compared, so the cost is the product of the two sizes, and an exception keeps the marks
	 * set so far.
	 */
	private void markMatchingFriends() {
		try {
			if (GameState.fbFriendIds == null || GameState.fbFriendIds.size() <= 0)
				return;

			if (GameState.friendList == null || GameState.friendList.size() <= 0)
				return;

			for (int i = 0; i < GameState.fbFriendIds.size(); i++) {
				for (int j = 0; j < GameState.friendList.size(); j++) {
					if (GameState.fbFriendIds.get(i).equals(GameState.friendList.get(j).getId() + "")){
						GameState.friendList.get(j).setSelected(true);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Used when GameState.gang is missing: opens StartGame and closes both this screen and the
	 * stored main activity. A null reference to that activity is swallowed.
	 */
	private void returnToStartGame() {
		startActivity(new Intent(Recruit.this, StartGame.class));
		finish();

		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception ex) {
		}
	}

	private void applyFonts() {
		// TextView
		// #########################################################################

		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.regular);

		((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.regular);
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
		((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.regular);

		((TextView) findViewById(R.id.labelRecruit)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regular);

		((TextView) findViewById(R.id.lblMyFriendCode)).setTypeface(Fonts.regular);

		// PROGRESS BAR
		// #########################################################################

		((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);

		// TextView
		// #########################################################################

		((TextView) findViewById(R.id.lblRecruitMsg)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.lblFriendCodeMsg))
				.setTypeface(Fonts.regular);

		// Button
		// #########################################################################

		ButtonStyler.applyDefaultStyle((Button) findViewById(R.id.btnInviteByEmail));
		ButtonStyler.applyDefaultStyle((Button) findViewById(R.id.btnInviteByFC));

		// Energy, health and stamina boxes each get a quarter of the screen width and a height of
		// 38 dp.
		findViewById(R.id.EnergyBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.HealthBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.StaminaBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		// GangBox takes the width the three quarters leave, which absorbs rounding: a width of
		// 1082 gives 270 per box, 810 in all, and 272 here.
		findViewById(R.id.GangBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth
						- (ScreenSize.screenWidth / 4) * 3, AppUtils
						.dpToPixels(38, this)));

	}

	private void populateViews() {

		try {

			// Without a gang nothing can be shown, so the player is sent back to StartGame.
			if (GameState.gang == null)
				returnToStartGame();
			else {
				// Top Box
				String formattedValue = TextFormatter
						.formatCash(GameState.gang.getCash());
				((TextView) findViewById(R.id.txtCash))
						.setText(formattedValue);
				((TextView) findViewById(R.id.txtLevel)).setText("0");

				((TextView) findViewById(R.id.txtCurrentEnergy))
						.setText(GameState.gang.getEnergy() + "");
				((TextView) findViewById(R.id.txtMaxEnergy))
						.setText("/" + GameState.gang.getMaxEnergy());

				((TextView) findViewById(R.id.txtCurrentHealth))
						.setText(GameState.gang.getHealth() + "");
				((TextView) findViewById(R.id.txtMaxHealth))
						.setText("/" + GameState.gang.getMaxHealth());

				((TextView) findViewById(R.id.txtCurrentStamina))
						.setText(GameState.gang.getStamina() + "");
				((TextView) findViewById(R.id.txtMaxStamina))
						.setText("/"
								+ GameState.gang.getMaxStamina());

				// Body
				((TextView) findViewById(R.id.txtGangSize))
						.setText(GameState.gang.getGangSize() + "");
				((TextView) findViewById(R.id.txtLevel))
						.setText(GameState.gang.getLevel() + "");
				((TextView) findViewById(R.id.txtMyFriendCode))
						.setText(GameState.gang.getMyFriendCode());

				// Experience
				levelProgress = (ProgressBar) findViewById(R.id.levelProgress);
				// Max is set before progress, so progress is clamped against the new max; for
				// example, 40 of 100 fills the bar to 40% and shows "(40/100)".
				levelProgress.setMax(GameState.gang.getExpMax());
				levelProgress.setProgress(GameState.gang
						.getExpPoints());
				((TextView) findViewById(R.id.txtExpPoints)).setText("("
						+ GameState.gang.getExpPoints() + "/"
						+ GameState.gang.getExpMax() + ")");
			}

		} catch (Exception ex) {
			// Any failure while reading the gang or finding a view ends in a message dialog rather
			// than a crash.
			AppUtils.showMessageDialog(this,
					getString(R.string.msg_load_failure));
		}
	}

	final void updateTimeLabels() {
		try {
			// Indices 0 to 3 feed the cash, energy, health and stamina labels in that order. Any
			// error, such as an array shorter than four, is swallowed and leaves the earlier
			// labels.
			String[] timerLabels = TextFormatter.getTimeStrings();

			cashTimeView.setText(timerLabels[0]);
			energyTimeView.setText(timerLabels[1]);
			healthTimeView.setText(timerLabels[2]);
			staminaTimeView.setText(timerLabels[3]);
		} catch (Exception ex) {
		}
	}

	final void updateCurrentStats() {
		try {
			// Indices 0, 1 and 2 are energy, health and stamina.
			int[] labelValues = TextFormatter.getCurrentStats();

			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(labelValues[0] + "");
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(labelValues[1] + "");
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(labelValues[2] + "");
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads resultMessage after a send. Exactly "success" shows the success dialog, an empty
	 * message falls back to msg_invite_failed, and any other text is shown as the server gave it.
	 */
	final void onInviteResult() {
		String errorMsg = "";

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		} catch (Exception e) {
		}

		if (resultMessage.equals("success")) {

			// The tutorial step ends here: the invite button stops responding, the back button
			// gets its listener (which onCreate left out in tutorial mode), and the arrow moves
			// from invite to back.
			if (ActivityRefs.tutorialMode) {
				AppUtils.logFlurryEvent(TrackingEvents.tutorialStep5Invite);

				findViewById(R.id.btnInviteByFC).setClickable(false);
				findViewById(R.id.btnBack).setOnClickListener(this);

				// Only a one-member gang is raised to two, and only locally, so the label shows
				// the new member at once; larger sizes stay as they are.
				if (GameState.gang.getGangSize() == 1) {
					GameState.gang.setGangSize(2);

					((TextView) findViewById(R.id.txtGangSize))
							.setText(GameState.gang.getGangSize()
									+ "");
				}

				Animation tmpAnim = AnimationUtils.loadAnimation(this,
						R.anim.shake_right_left);
				// Ten seconds per cycle, repeating until the animation is cleared.
				tmpAnim.setDuration(10000l);
				tmpAnim.setRepeatCount(Animation.INFINITE);
				ImageView arrowView = (ImageView) findViewById(R.id.ArrowBack);
				arrowView.setVisibility(View.VISIBLE);
				arrowView.setAlpha(ActivityRefs.arrowAlpha);
				arrowView.startAnimation(tmpAnim);

				findViewById(R.id.ArrowInvite).clearAnimation();
				findViewById(R.id.ArrowInvite).setVisibility(View.GONE);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_invite_success))
					.setPositiveButton(getString(R.string.txt_ok), null)
					.show();

		} else {
			errorMsg = getString(R.string.msg_invite_failed);
			// For example, a request that threw leaves resultMessage empty, so the generic failure
			// text is used.
			String result = (!resultMessage.equals("")) ? resultMessage
					: errorMsg;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title))
					.setMessage(result)
					.setPositiveButton(getString(R.string.txt_ok), null)
					.show();
		}

		// Cleared last, so a new invite becomes possible only after the result dialog is shown.
		inviting = false;
	}

	/**
	 * Creates a ticker only when none is tracked, so repeated calls from onCreate and onResume
	 * don't stack threads.
	 */
	public void startRefreshThread() {
		if (workerThread == null) {
			workerThread = new Thread(new RecruitTicker(this));
			workerThread.start();
		}
	}	

	public void showOnUiThread(String message) {

		// Lets worker threads show a message by posting it to uiHandler.
		uiHandler.post(new RecruitToastRunnable(this, message));

	}

	/**
	 * Interrupts the ticker and drops the reference, so the next startRefreshThread builds a fresh
	 * thread; a second stop does nothing.
	 */
	public void stopRefreshThread() {
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
	}

	void loadFacebookFriends() {

		// Shows a loading dialog, then leaves the friend lookup to a worker thread.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new RecruitFetchThread(this).start();

	}

	/**
	 * With no friends cached, restores a saved session and requests the friend list, and the
	 * listener handles the answer. With friends already cached, it dismisses the dialog and shows
	 * them straight away.
	 */
	void syncFacebookFriends() {

		if (GameState.friendList == null || GameState.friendList.size() == 0) {

			// restore the stored session and request the friend list
			try {
				// Token and expiry are read under the same key. The value "empty" or -1 marks that
				// nothing is saved, and either one skips the request.
				String userData = LocalStorage.getString(this, "soccer_userdata");
				long userExp = LocalStorage.getLong(this, "soccer_userdata");

				if (!(userData.equals("empty") || userExp == -1l)) {
					RPGSApplication.facebookSession.setAccessToken(userData);
					RPGSApplication.facebookSession.setExpires(userExp);
					final Bundle params = new Bundle();
					params.putString("fields", "name, picture, location");

					RPGSApplication.facebookConfig.request("me/friends", params,
							new RecruitFriendsListener(this));
				}
			} catch (Exception ex) {
			}

			// If no valid session exists after the restore attempt, login is started on the UI
			// thread.
			if (!RPGSApplication.facebookSession.isSessionValid()) {
				uiHandler.post(new RecruitFacebookLogin(this));
			}
		} else {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

			uiHandler.post(showFriendsRunnable);
		}
	}

	void openFacebookFriends() {
		startActivity(new Intent(this, FacebookFriends.class));
	}

	@Override
	public void onClick(View v) {
		// In tutorial mode, once the gang has more than one member, a click on the friend-code
		// button returns here without inviting again.
		if (ActivityRefs.tutorialMode && 
				GameState.gang.getGangSize() > 1
				&& v.getId() == R.id.btnInviteByFC) {
			if (v.getId() != R.id.btnBack)
				return;

			findViewById(R.id.ArrowBack).clearAnimation();
			findViewById(R.id.ArrowBack).setVisibility(View.GONE);

		}

		// Each stat box opens another screen and closes this one. GangBox has a listener but
		// reaches default and does nothing.
		switch (v.getId()) {
		case R.id.txtCash:
			Intent intent = new Intent(this, Bank.class);
			startActivity(intent);
			finish();
			break;

		case R.id.btnInviteByFC:
			if (!inviting) {

				if (ActivityRefs.tutorialMode)
					AppUtils.logFlurryEvent(TrackingEvents.tutorialStep5Invite);

				EditText friendCode = (EditText) findViewById(R.id.edtFriendCode);
				// Mode 2 selects the friend-code path in validateInvite and sendInvite.
				validateInvite(friendCode.getText().toString(), (byte) 2);
			}
			break;
		case R.id.btnInviteByEmail:
			if (!inviting) {
				EditText emailId = (EditText) findViewById(R.id.edtEmailAddress);
				// Mode 1 selects the e-mail path.
				validateInvite(emailId.getText().toString(), (byte) 1);
			}
			break;

		case R.id.btnGetFriendsFB:
			loadFacebookFriends();
			break;

		case R.id.ExperienceBox:
			intent = new Intent(this, GangInfoDialog.class);
			intent.putExtra("gang", GameState.gang);
			startActivityForResult(intent, 1901);
			finish();
			break;

		case R.id.EnergyBox:
			intent = new Intent(this, GodfatherNew.class);
			startActivity(intent);
			finish();
			break;

		case R.id.HealthBox:
			intent = new Intent(this, Doctor.class);
			startActivity(intent);
			finish();
			break;

		case R.id.StaminaBox:
			intent = new Intent(this, GodfatherNew.class);
			startActivity(intent);
			finish();
			break;

		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure while building the screen is logged and shown as a dialog instead of
		// crashing.
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getRecruitLayout());

			try {
				findViewById(R.id.BG_Screen_Recruit)
						.setLayoutParams(AppUtils.getScreenLayoutParams(this));
			} catch (Exception ex) {
				// If the background layout can't be set, the screen is closed, although the setup
				// below still runs.
				this.finish();
			}
			applyFonts();

			if (!ActivityRefs.tutorialMode) {
				findViewById(R.id.btnBack).setOnClickListener(this);
				findViewById(R.id.txtCash).setOnClickListener(this);
				findViewById(R.id.EnergyBox).setOnClickListener(this);
				findViewById(R.id.StaminaBox).setOnClickListener(this);
				findViewById(R.id.HealthBox).setOnClickListener(this);
				findViewById(R.id.GangBox).setOnClickListener(this);
				findViewById(R.id.ExperienceBox).setOnClickListener(this);
				findViewById(R.id.btnInviteByEmail).setOnClickListener(this);
				findViewById(R.id.btnInviteByFC).setOnClickListener(this);
				findViewById(R.id.btnGetFriendsFB).setOnClickListener(this);
			} else {
				// Tutorial: only the friend-code button is live and both fields are read-only, so
				// the player can send only the prefilled code.
				findViewById(R.id.btnInviteByFC).setOnClickListener(this);
				((EditText) findViewById(R.id.edtEmailAddress))
						.setKeyListener(null);
				((EditText) findViewById(R.id.edtFriendCode)).setKeyListener(null);
			}

			// While the gang still has one member, an arrow points at the invite button and the
			// field holds the gang's friend code.
			if (ActivityRefs.tutorialMode && 
					GameState.gang.getGangSize() <= 1) {
				Animation tmpAnim = AnimationUtils.loadAnimation(this,
						R.anim.shake_right_left);
				tmpAnim.setDuration(10000l);
				tmpAnim.setRepeatCount(Animation.INFINITE);
				ImageView arrowView = (ImageView) findViewById(R.id.ArrowInvite);
				arrowView.setVisibility(View.VISIBLE);
				arrowView.setAlpha(ActivityRefs.arrowAlpha);
				arrowView.startAnimation(tmpAnim);

				((EditText) findViewById(R.id.edtFriendCode))
						.setText(GameState.gang.getFriendCode());
			}

			((EditText) findViewById(R.id.edtFriendCode)).requestFocus();

			// Looked up before the ticker starts, since updateTimeLabels writes into these views.
			cashTimeView = (TextView) findViewById(R.id.txtCashTime);
			energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);

			if (GameState.gang == null)
				returnToStartGame();
			else {
				// The ticker starts first, then the static values are filled, then the
				// social-friend sync runs behind its blocking dialog.
				startRefreshThread();
				populateViews();
				loadSocialFriends();
			}

		} catch (Exception ex) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN Recruit: " + ex.toString());
			AppUtils.showMessageDialog(this,
					getString(R.string.msg_action_failure));
		}
	}

	@Override
	public void onDestroy() {
		// Releases the view tree's resources before the activity goes; the gc call is only a hint.
		AppUtils.recycleView(findViewById(R.id.Root_Recruit));
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// In tutorial mode the exit dialog is shown and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (ActivityRefs.tutorialMode) {
					new ExitDialog(this, 8).show();
					return result;
				}

				// Outside the tutorial the timer is cancelled; a failure here is swallowed so the
				// screen still closes.
				timer.cancel();
			} catch (Exception ex) {
			}

			timer = null;
			// Marks the screen stale and closes it before the base class handles the key.
			needsRefresh = true;
			exiting = true;
			finish();
		}
		// Keys other than back, and back outside the tutorial, go on to the base class.
		result = super.onKeyDown(keyCode, event);

		return result;
	}

	@Override
	public void onPause() {
		// The ticker stops while the screen is hidden; paused tells onResume to restart it.
		stopRefreshThread();
		paused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		// Set by onStop, so returning from another screen redraws the stats once.
		if (needsRefresh) {
			populateViews();
			needsRefresh = false;
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		if (paused) {
			// A non-empty launcher package sends the player to the error report screen instead of
			// resuming. Null or empty resumes normally with a fresh ticker and fresh values.
			String packageName = AppUtils.findLauncherPackage(this);

			if (packageName == null || packageName.equals("")) {
				startRefreshThread();
				populateViews();
			} else {
				openReportError(packageName);
				needsRefresh = false;
			}

			paused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// Every stop marks the values stale for onRestart.
		needsRefresh = true;
		super.onStop();
	}
}
