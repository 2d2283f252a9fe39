/*
 * Runs the options screen: it shows the gang's stats and lets the player change sounds, screen
 * wake, notification opt-out, password and email. onCreate copies the global AppUtils values into
 * the working fields notificationState, password and email. If any stored value is blank it starts
 * a server load; otherwise it fills the form directly. Clicks and text edits change only the
 * working copies, except sounds and screen wake, which are saved at once. Save compares the
 * working copies with the globals, posts them, and writes them back only when the response
 * contains "Success". A background ticker runs while the screen is visible and is stopped in
 * onPause.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.EmailValidator;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;
import java.util.Timer;

public class Options extends RPGParentActivity implements
		View.OnClickListener {

	/**
	 * Pending notification choice, "Enable" or "Disable"; hasUnsavedChanges compares it with
	 * AppUtils.notificationSetting.
	 */
	private String notificationState = "";
	/**
	 * Working copy of the password; it is emptied whenever the password box is unticked.
	 */
	String password = "";
	/**
	 * When true and noticeValues[1] is empty, onLoadResult shows the GPS settings message instead
	 * of refreshing the form, then clears this flag.
	 */
	boolean gpsCheckPending;
	/**
	 * Filled by ResponseParser.parseNoticeValues: index 0 holds the notification flag text, 1 the
	 * password and 2 the email, as read by fetchNoticeSettings.
	 */
	private String[] noticeValues = new String[2];
	private ProgressDialog progressDialog;

	private final int initialStatus = 0;
	private final int alternateStatus = 1;

	private boolean passwordChecked = false;
	String email = "";

	private final int finalStatus = 2;

	private boolean emailChecked = false;

	/**
	 * Message for onLoadResult to show after a save; saveOptionsToServer leaves it empty on
	 * success.
	 */
	private String pendingMessage = "";

	/**
	 * wasPaused is set in onPause and used by onResume; needsReload is set by onStop and onKeyDown
	 * and used by onRestart.
	 */
	boolean wasPaused = false, needsReload = false, exiting = false, loaded = false;
	/**
	 * Null while no ticker runs, so startWorkerThread never starts a second one.
	 */
	private Thread workerThread = null;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so posted
	 * runnables run on the UI thread.
	 */
	final Handler handler = new Handler();
	final Handler uiHandler = new Handler();

	private Timer timer;
	private ProgressBar levelProgressBar;

	private TextView cashTimeView;

	private TextView energyTimeView;

	private TextView healthTimeView;

	private TextView staminaTimeView;

	/**
	 * Opens ReportErr with the detected package name as an extra and closes this screen; only
	 * onResume calls it.
	 */
	private void launchReportErr(String activityName) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", activityName);
		startActivity(intent);
		finish();
	}

	final Runnable refreshRunnable = new OptionsInitializer(this);
	final Runnable loadResultRunnable = new OptionsRefresher(this);

	/**
	 * Accepts the typed address only when EmailValidator passes; otherwise it shows an error and
	 * unticks the box, leaving this.email unchanged. Unticking clears email, so validateAndSave
	 * will then stop at msg_checked_eid.
	 */
	private void handleEmailCheck(boolean isChecked) {
		if (isChecked) {
			String email = ((EditText) this.findViewById(R.id.txtEmail))
					.getText().toString();
			if (EmailValidator.isValid(email)) {
				this.email = email;
			} else {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						this);
				dialogBuilder
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_email_error))
						.setPositiveButton(getString(R.string.txt_ok), null)
						.show();
				((CheckBox) this.findViewById(R.id.chkEmail)).setChecked(false);
			}
		} else {
			email = "";
		}
	}

	/**
	 * Saves the preference first and changes the global flag only if the save succeeds; on failure
	 * it flips the box back so the screen matches what is stored.
	 */
	private void handleSoundsToggle(boolean isChecked) {
		if (LocalStorage.saveSounds(this, "soccer_userdata", isChecked))
			AppUtils.soundsEnabled = isChecked;
		else
			((CheckBox) findViewById(R.id.chkSounds)).setChecked(!isChecked);
	}

	/**
	 * Ticked means the screen may turn off, so the wake lock is released; unticked takes it again.
	 * Lock errors, such as a null lock or releasing one not held, are ignored. The global flag
	 * changes only after a successful save; a failed save reverts the box.
	 */
	private void handleGameWakeToggle(boolean isChecked) {
		if (LocalStorage.saveScreenOff(this, "soccer_userdata", isChecked)) {
			if (isChecked) {
				try {
					ActivityRefs.wakeLock.release();
				} catch (Exception e) {
				}
			} else {
				try {
					ActivityRefs.wakeLock.acquire();
				} catch (Exception e) {
				}
			}
			AppUtils.screenOffAllowed = isChecked;
		} else {
			((CheckBox) findViewById(R.id.chkGameWake)).setChecked(!isChecked);

		}
	}

	/**
	 * The box reads as "disable notifications", so ticked maps to "Disable". Only the working
	 * value changes; nothing is sent until Save.
	 */
	private void setNotificationState(boolean isChecked) {
		if (isChecked) {
			notificationState = "Disable";
		} else {
			notificationState = "Enable";
		}
	}

	/**
	 * True when the notification setting is blank, or the password or email is blank or the
	 * literal "empty"; for example a storedEmail of "empty" triggers the server load in onCreate.
	 */
	private boolean needsCredentials() {
		return AppUtils.notificationSetting.equals("")
				|| AppUtils.storedPassword.equals("")
				|| AppUtils.storedPassword.equals("empty")
				|| AppUtils.storedEmail.equals("")
				|| AppUtils.storedEmail.equals("empty");
	}

	/**
	 * Fallback when no gang is loaded. It also finishes the main activity reference and ignores
	 * any error, such as that reference being null.
	 */
	private void openStartGame() {
		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as handleEmailCheck, using TextFormatter.isValidPassword and the password box.
	 */
	private void handlePasswordCheck(boolean isChecked) {
		if (isChecked) {
			String password = ((EditText) this
					.findViewById(R.id.txtPasssword)).getText().toString();
			if (TextFormatter.isValidPassword(password)) {
				this.password = password;
			} else {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						this);
				dialogBuilder
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_password_error))
						.setPositiveButton(getString(R.string.txt_ok), null)
						.show();
				((CheckBox) this.findViewById(R.id.chkPassword))
						.setChecked(false);
			}
		} else {
			password = "";
		}
	}

	/**
	 * Besides setting fonts, this syncs the three toggles with the global settings before any
	 * server data arrives.
	 */
	private void applyTypefaces() {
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
		((TextView) findViewById(R.id.txtEnergyTime))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtStaminaTime))
				.setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelOptions)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regular);
		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);
		((CheckBox) findViewById(R.id.chkSounds)).setTypeface(Fonts.regular);

		if (AppUtils.soundsEnabled)
			((CheckBox) findViewById(R.id.chkSounds)).setChecked(true);
		else
			((CheckBox) findViewById(R.id.chkSounds)).setChecked(false);

		if (AppUtils.screenOffAllowed)
			((CheckBox) findViewById(R.id.chkGameWake)).setChecked(true);
		else
			((CheckBox) findViewById(R.id.chkGameWake)).setChecked(false);

		// Inverted mapping: "Enable" leaves the box unticked, and any other value, including an
		// empty one, ticks it.
		if (AppUtils.notificationSetting.equalsIgnoreCase("Enable"))
			((CheckBox) findViewById(R.id.chkNotification)).setChecked(false);
		else
			((CheckBox) findViewById(R.id.chkNotification)).setChecked(true);
	}

	/**
	 * Reads every figure from GameState.gang; any exception becomes a load-failure dialog instead
	 * of a crash.
	 */
	private void populateStats() {
		try {
			if (GameState.gang == null) {
				openStartGame();
			} else {
				String moneyStr = TextFormatter.formatCurrency(GameState.gang
						.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(moneyStr);
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy))
						.setText(String.valueOf(GameState.gang.getEnergy()));
				((TextView) findViewById(R.id.txtMaxEnergy)).setText("/"
						+ GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth))
						.setText(String.valueOf(GameState.gang.getHealth()));
				((TextView) findViewById(R.id.txtMaxHealth)).setText("/"
						+ GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina))
						.setText(String
								.valueOf(GameState.gang.getStamina()));
				((TextView) findViewById(R.id.txtMaxStamina)).setText("/"
						+ GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize))
						.setText(String.valueOf(GameState.gang
								.getGangSize()));
				((TextView) findViewById(R.id.txtLevel)).setText(String
						.valueOf(GameState.gang.getLevel()));
				levelProgressBar = ((ProgressBar) findViewById(R.id.levelProgress));
				// Max is set before progress because ProgressBar clamps progress to the current
				// max. With the default max 100 and experience 250 of 500, setting progress first
				// would store 100.
				levelProgressBar.setMax(GameState.gang.getMaxExperience());
				levelProgressBar.setProgress(GameState.gang.getExperience());
				((TextView) findViewById(R.id.txtExpPoints)).setText("("
						+ GameState.gang.getExperience() + "/"
						+ GameState.gang.getMaxExperience() + ")");
			}
		} catch (Exception exception) {
			AppUtils.showMessageDialog(this,
					getString(R.string.msg_load_failure));
		}
	}

	/**
	 * Uses the four views cached in onCreate; if called before they are cached, the
	 * NullPointerException is swallowed. Index 0 is cash, 1 energy, 2 health and 3 stamina.
	 */
	final void updateTimeLabels() {
		try {
			String[] times = TextFormatter.getTimeLabels();
			cashTimeView.setText(times[0]);
			energyTimeView.setText(times[1]);
			healthTimeView.setText(times[2]);
			staminaTimeView.setText(times[3]);
		} catch (Exception e) {
		}
	}

	/**
	 * stats[0] is energy, [1] health and [2] stamina; any failure leaves the labels as they were.
	 */
	final void updateEnergyHealthStamina() {
		try {
			int[] stats = TextFormatter.getCurrentStats();

			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String
					.valueOf(stats[0]));
			((TextView) findViewById(R.id.txtCurrentHealth)).setText(String
					.valueOf(stats[1]));
			((TextView) findViewById(R.id.txtCurrentStamina)).setText(String
					.valueOf(stats[2]));
		} catch (Exception e) {
		}
	}

	/**
	 * All clicks go to onClick. The two watchers track edits to the password and email fields.
	 */
	private void bindClickListeners() {
		findViewById(R.id.chkSounds).setOnClickListener(this);

		findViewById(R.id.chkGameWake).setOnClickListener(this);

		findViewById(R.id.chkNotification).setOnClickListener(this);

		findViewById(R.id.chkPassword).setOnClickListener(this);

		findViewById(R.id.btnSave).setOnClickListener(this);

		findViewById(R.id.btnBack).setOnClickListener(this);

		findViewById(R.id.chkEmail).setOnClickListener(this);

		findViewById(R.id.txtCash).setOnClickListener(this);

		findViewById(R.id.EnergyBox).setOnClickListener(this);

		findViewById(R.id.StaminaBox).setOnClickListener(this);

		findViewById(R.id.HealthBox).setOnClickListener(this);

		findViewById(R.id.GangBox).setOnClickListener(this);

		findViewById(R.id.ExperienceBox).setOnClickListener(this);

		((EditText) findViewById(R.id.txtPasssword))
				.addTextChangedListener(new OptionsPasswordWatcher(this));

		((EditText) findViewById(R.id.txtEmail))
				.addTextChangedListener(new OptionsEmailWatcher(this));
	}

	/**
	 * Fetches the saved notice settings for the current gang. A ServerException leaves responseStr
	 * empty, and then nothing changes.
	 */
	final void fetchNoticeSettings() {
		String responseStr = "";

		try {
			HashMap<String, String> params;
			params = new HashMap<String, String>();
			params.put("gangId", String.valueOf(GameState.gang.getGangId()));

			responseStr = ServerApi.post("loadOptNotice.aspx", params);
		} catch (ServerException e) {
		}
		boolean isEmpty = responseStr.equals("");
		try {
			if (!isEmpty) {
				noticeValues = ResponseParser.parseNoticeValues(responseStr);

				// A flag containing "true" or "True" maps to "Enable" and one containing "false"
				// or "False" maps to "Disable"; any other text leaves the notification setting
				// alone. The password and email are still overwritten.
				if (!noticeValues[0].contains("true")
						&& !noticeValues[0].contains("True")) {
					if (noticeValues[0].contains("false")
							|| noticeValues[0].contains("False")) {
						AppUtils.notificationSetting = "Disable";
						LocalStorage.saveNotification(this,
								"soccer_userdata", AppUtils.notificationSetting);
						notificationState = AppUtils.notificationSetting;
					}
				} else {
					AppUtils.notificationSetting = "Enable";
					LocalStorage.saveNotification(this,
							"soccer_userdata", AppUtils.notificationSetting);
					notificationState = AppUtils.notificationSetting;
				}
				// The global, the stored copy and the working copy all take the server value, so
				// hasUnsavedChanges is false right after a load.
				AppUtils.storedPassword = noticeValues[1];
				LocalStorage.savePassword(this, "soccer_userdata",
						AppUtils.storedPassword);

				password = AppUtils.storedPassword;

				AppUtils.storedEmail = noticeValues[2];
				LocalStorage.saveEmail(this, "soccer_userdata",
						AppUtils.storedEmail);
				email = AppUtils.storedEmail;
			}
		} catch (ServerException exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Finishes both the load and the save paths. The dismiss is guarded because the dialog may
	 * never have been created. A pending save message takes priority; otherwise the form is
	 * rebuilt from the globals.
	 */
	final void onLoadResult() {
		try {
			progressDialog.dismiss();
		} catch (Exception exception) {

		}

		if (gpsCheckPending
				&& (noticeValues[1] == null || noticeValues[1]
						.equalsIgnoreCase(""))) {
			AppUtils.showMessageDialog(this,
					getString(R.string.gps_data_settings));
			gpsCheckPending = false;
		} else {
			if (!pendingMessage.equals(""))
				AppUtils.showAlertDialog(this, pendingMessage);
			else {
				if (AppUtils.soundsEnabled)
					((CheckBox) findViewById(R.id.chkSounds)).setChecked(true);
				else
					((CheckBox) findViewById(R.id.chkSounds)).setChecked(false);

				if (AppUtils.screenOffAllowed)
					((CheckBox) findViewById(R.id.chkGameWake)).setChecked(true);
				else
					((CheckBox) findViewById(R.id.chkGameWake)).setChecked(false);

				// Ticked only for "Disable", matching setNotificationState.
				if (AppUtils.notificationSetting.equals("Disable"))
					((CheckBox) findViewById(R.id.chkNotification))
							.setChecked(true);
				else
					((CheckBox) findViewById(R.id.chkNotification))
							.setChecked(false);
				if (!AppUtils.storedPassword.equals("")) {
					((EditText) findViewById(R.id.txtPasssword))
							.setText(AppUtils.storedPassword);
					((CheckBox) findViewById(R.id.chkPassword)).setChecked(true);
				} else {
					((EditText) findViewById(R.id.txtPasssword)).setText("");
					((CheckBox) findViewById(R.id.chkPassword)).setChecked(false);
				}

				// The literal "alreadytaken" marks an email the server rejected; it is reported
				// but not placed in the field.
				if (!AppUtils.storedEmail.equals("")) {
					if (!AppUtils.storedEmail.equals("alreadytaken")) {
						((EditText) findViewById(R.id.txtEmail))
								.setText(AppUtils.storedEmail);
						((CheckBox) findViewById(R.id.chkEmail)).setChecked(true);
					} else {
						AppUtils.showAlertDialog(this,
								getString(R.string.msg_eid_taken));
					}
				} else {
					((CheckBox) findViewById(R.id.chkEmail)).setChecked(false);
					AppUtils.showAlertDialog(this,
							getString(R.string.msg_enter_eid_pw));
				}
			}
		}
	}

	/**
	 * Blocks navigation while the password or email is blank or "empty", showing a dialog and
	 * returning true. Unlike needsCredentials, it ignores the notification setting.
	 */
	private boolean checkCredentialsMissing() {
		boolean credentialsMissing = false;
		if (AppUtils.storedPassword.equals("") || AppUtils.storedPassword.equals("empty")
				|| AppUtils.storedEmail.equals("")
				|| AppUtils.storedEmail.equals("empty")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_missing_credentials))
					.setPositiveButton(getString(R.string.txt_ok), null).show();
			credentialsMissing = true;
		}
		return credentialsMissing;
	}

	/**
	 * The OK text sits on the negative button with OptionsRetryClick, and the Cancel text on the
	 * positive button with OptionsCloseClick.
	 */
	private void confirmSaveChanges() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle(getString(R.string.dialog_title))
				.setMessage(getString(R.string.msg_confirm_save_chages))
				.setNegativeButton(getString(R.string.txt_ok),
						new OptionsRetryClick(this))
				.setPositiveButton(getString(R.string.txt_cancel),
						new OptionsCloseClick(this)).show();
	}

	/**
	 * Checks run in order and only the first failure is reported. For example, a ticked password
	 * "abc123" with the email box unticked gives msg_checked_eid. If every check passes but
	 * nothing differs from the stored values, nothing happens and no dialog appears.
	 */
	final void validateAndSave() {
		passwordChecked = ((CheckBox) findViewById(R.id.chkPassword))
				.isChecked();
		emailChecked = ((CheckBox) findViewById(R.id.chkEmail)).isChecked();
		String saveMessage = "";
		if (!passwordChecked)
			saveMessage = getString(R.string.msg_checked_pw);
		else if (password == null || password.equals(""))
			saveMessage = getString(R.string.msg_empty_pw);
		else if (!emailChecked)
			saveMessage = getString(R.string.msg_checked_eid);
		else if (email == null || email.equals(""))
			saveMessage = getString(R.string.msg_empty_eid);

		if (!saveMessage.equals(""))
			AppUtils.showAlertDialog(this, saveMessage);
		else if (hasUnsavedChanges()) {
			startSave();
		}
	}

	/**
	 * True if any working copy differs from its global. For example, notificationState "Disable"
	 * against a setting of "Enable" is a change.
	 */
	private boolean hasUnsavedChanges() {
		return !AppUtils.notificationSetting.equals(notificationState)
				|| !AppUtils.storedPassword.equals(password)
				|| !AppUtils.storedEmail.equals(email);
	}

	/**
	 * The progress dialog is shown before the save thread starts and is dismissed in onLoadResult.
	 */
	private void startSave() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.txt_saving) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		OptionsSaveThread saver = new OptionsSaveThread(this);
		saver.start();
	}

	/**
	 * pendingMessage is cleared first so a message from an earlier attempt is not shown again. The
	 * globals and storage change only on a response containing "Success". A non-empty reply
	 * containing "alreadytaken" gives msg_eid_taken; any other non-empty reply gives no message.
	 * An empty reply, including one after a ServerException, gives msg_data_save_err.
	 */
	final void saveOptionsToServer() {

		String responseStr = "";
		pendingMessage = "";
		try {
			passwordChecked = ((CheckBox) findViewById(R.id.chkPassword))
					.isChecked();
			emailChecked = ((CheckBox) findViewById(R.id.chkEmail)).isChecked();
			HashMap<String, String> params;
			params = new HashMap<String, String>();
			params.put("gangId", String.valueOf(GameState.gang.getGangId()));

			// the server flag is set when notifications are disabled
			if (notificationState != null
					&& notificationState.equals("Disable"))
				params.put("optNotice", "true");
			else
				params.put("optNotice", "false");

			// The password and email are passed through ServerApi.encode before being posted.
			params.put("password", ServerApi.encode(password));
			params.put("eid", ServerApi.encode(email));

			responseStr = ServerApi.post("optNotice.aspx", params);
		} catch (ServerException e) {
		}

		if (!responseStr.equals("")) {
			if (responseStr.contains("Success")) {
				AppUtils.notificationSetting = notificationState;
				LocalStorage.saveNotification(this, "soccer_userdata",
						AppUtils.notificationSetting);

				AppUtils.storedPassword = password;
				LocalStorage.savePassword(this, "soccer_userdata",
						AppUtils.storedPassword);

				AppUtils.storedEmail = email;
				LocalStorage.saveEmail(this, "soccer_userdata",
						AppUtils.storedEmail);
			} else {
				if (responseStr.contains("alreadytaken")) {

					pendingMessage = getString(R.string.msg_eid_taken);
				}
			}
		} else {
			pendingMessage = getString(R.string.msg_data_save_err);
		}
	}

	/**
	 * Called from onCreate and onResume; the null check keeps at most one ticker thread per
	 * activity.
	 */
	public void startWorkerThread() {
		if (workerThread == null) {
			workerThread = new Thread(new OptionsTicker(this));
			workerThread.start();
		}
	}

	/**
	 * Interrupts the ticker and drops the reference so the next start creates a fresh thread.
	 */
	public void stopWorkerThread() {
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
	}

	/**
	 * Option rows are 65dp tall, or 80dp when the screen is at least 1024 wide and density is at
	 * most 1.0. For example, width 1280 at density 1.0 gives 80dp, and the same width at density
	 * 2.0 gives 65dp.
	 */
	public void applyLayoutParams() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;

		int variableDP = 65;

		if (ScreenSize.screenWidth >= 1024 && density <= 1.0) {
			variableDP += 15;
		} else
			variableDP += 0;

		AppUtils.applyLayoutParams(this, findViewById(R.id.LinearLayoutSound),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this), AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this));

		AppUtils.applyLayoutParams(this,
				findViewById(R.id.LLDisableNotification),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this), AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this));

		AppUtils.applyLayoutParams(this,
				findViewById(R.id.LinearLayoutGameWake),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this), AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this));

		AppUtils.applyLayoutParams(this, findViewById(R.id.LinearLayoutEmail),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this), AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this));

		AppUtils.applyLayoutParams(this,
				findViewById(R.id.LinearLayoutPassword),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this), AppUtils.dpToPixels(5, this),
				AppUtils.dpToPixels(5, this));
		AppUtils.applyLayoutParams(this, findViewById(R.id.RelativeLayout03),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, -1, 0, 0, 0);

		AppUtils.applyLayoutParams(this, findViewById(R.id.RelativeLayout04),
				LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(variableDP, this),
				LayoutParams.MATCH_PARENT, -1, 0, 0, 0);

	}

	@Override
	public void onClick(View clicked) {
		HashMap<String, String> flurryParams;

		// A CheckBox toggles before its click listener runs, so isChecked already holds the new
		// state. Each toggle logs an options event naming the setting, then handles that state.
		switch (clicked.getId()) {
		case R.id.chkSounds:
			flurryParams = new HashMap<String, String>();
			flurryParams.put("Options", "Sounds");
			AppUtils.logEventWithParams(TrackingEvents.options, flurryParams);
			handleSoundsToggle(((CheckBox) findViewById(R.id.chkSounds))
					.isChecked());
			break;
		case R.id.chkNotification:
			flurryParams = new HashMap<String, String>();
			flurryParams.put("Options", "Disable Notification");
			AppUtils.logEventWithParams(TrackingEvents.options, flurryParams);
			setNotificationState(((CheckBox) findViewById(R.id.chkNotification))
					.isChecked());
			break;
		case R.id.chkGameWake:
			flurryParams = new HashMap<String, String>();
			flurryParams.put("Options", "timeout");
			AppUtils.logEventWithParams(TrackingEvents.options, flurryParams);
			handleGameWakeToggle(((CheckBox) findViewById(R.id.chkGameWake))
					.isChecked());
			break;
		case R.id.chkEmail:
			flurryParams = new HashMap<String, String>();
			flurryParams.put("Options", "Email");
			AppUtils.logEventWithParams(TrackingEvents.options, flurryParams);
			handleEmailCheck(((CheckBox) findViewById(R.id.chkEmail))
					.isChecked());
			break;
		case R.id.chkPassword:
			flurryParams = new HashMap<String, String>();
			flurryParams.put("Options", "Password");
			AppUtils.logEventWithParams(TrackingEvents.options, flurryParams);
			handlePasswordCheck(((CheckBox) findViewById(R.id.chkPassword))
					.isChecked());
			break;
		case R.id.btnSave:
			AppUtils.logFlurryEvent(TrackingEvents.optionsSave);
			validateAndSave();
			break;
		// Missing credentials keep the user here with a dialog. Unsaved changes ask for
		// confirmation; otherwise the screen closes.
		case R.id.btnBack:
			if (checkCredentialsMissing()) {

			} else {
				if (hasUnsavedChanges()) {
					confirmSaveChanges();
				} else
					finish();
			}
			break;
		// Each navigation target is reachable only once credentials exist, and opening it closes
		// this screen.
		case R.id.txtCash:
			if (checkCredentialsMissing()) {
			} else {
				startActivity(new Intent(this, Bank.class));
				finish();
			}
			break;
		case R.id.EnergyBox:
			if (checkCredentialsMissing()) {
			} else {
				startActivity(new Intent(this, GodfatherNew.class));
				finish();
			}
			break;
		case R.id.StaminaBox:
			if (checkCredentialsMissing()) {
			} else {
				startActivity(new Intent(this, GodfatherNew.class));
				finish();
			}
			break;
		case R.id.HealthBox:
			if (checkCredentialsMissing()) {
			} else {
				startActivity(new Intent(this, Doctor.class));
				finish();
			}
			break;
		case R.id.GangBox:
			if (checkCredentialsMissing()) {
			} else {
				startActivity(new Intent(this, Recruit.class));
				finish();
			}
			break;
		case R.id.ExperienceBox:
			if (checkCredentialsMissing()) {
			} else {
				// Passes the current gang as the "gang" extra with request code 1901.
				Intent gangSelector = new Intent(this, GangInfoDialog.class);
				gangSelector.putExtra("gang", GameState.gang);
				startActivityForResult(gangSelector, 1901);
				finish();
			}
			break;
		}

	}

	/**
	 * The working copies are set before listeners are bound, and the time views are cached before
	 * the ticker starts so its updates have targets. Without a gang the screen redirects to
	 * StartGame. Missing credentials start the loader; otherwise both fields are filled and
	 * ticked. Any failure is logged and shown as a dialog.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
			setContentView(LayoutProvider.getInstance().getOptionsLayout());
			// If the background layout cannot be set, the activity is finished, but the rest of
			// onCreate still runs.
			try {
				((RelativeLayout) findViewById(R.id.BG_Screen_Options))
						.setLayoutParams(AppUtils
								.getScreenLayoutParams(this));
			} catch (Exception e) {
				finish();
			}

			applyTypefaces();

			notificationState = AppUtils.notificationSetting;

			password = AppUtils.storedPassword;

			email = AppUtils.storedEmail;

			cashTimeView = ((TextView) findViewById(R.id.txtCashTime));
			energyTimeView = ((TextView) findViewById(R.id.txtEnergyTime));
			healthTimeView = ((TextView) findViewById(R.id.txtHealthTime));
			staminaTimeView = ((TextView) findViewById(R.id.txtStaminaTime));

			if (GameState.gang == null)
				openStartGame();
			else {
				startWorkerThread();
				populateStats();
				bindClickListeners();

				if (needsCredentials()) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.txt_load)
							+ "...");
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					OptionsLoader loadTask = new OptionsLoader(this);
					loadTask.start();
				} else {
					((EditText) findViewById(R.id.txtEmail))
							.setText(AppUtils.storedEmail);
					((CheckBox) findViewById(R.id.chkEmail)).setChecked(true);
					((EditText) findViewById(R.id.txtPasssword))
							.setText(AppUtils.storedPassword);
					((CheckBox) findViewById(R.id.chkPassword))
							.setChecked(true);
				}
				try {
					// The ad view is shown only when AppUtils.defaultValue exceeds the configured
					// threshold; errors are ignored.
					if (AppUtils.defaultValue > AdConfig.getThreshold()) {
						findViewById(R.id.AdMob_Options).setVisibility(
								View.VISIBLE);
					} else {
						findViewById(R.id.AdMob_Options).setVisibility(
								View.GONE);
					}
				} catch (Exception exception) {
				}
				applyLayoutParams();
			}
		} catch (Exception exception) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Options: "
					+ exception.toString());
			AppUtils.showMessageDialog(this,
					getString(R.string.msg_option_fail));

		}
	}

	@Override
	public void onDestroy() {
		// The views under the root are recycled before the platform tears down the activity.
		AppUtils.recycleView(findViewById(R.id.Root_Options));
		System.gc();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with unsaved changes opens the confirm dialog and consumes the key. Otherwise the
		// timer is cancelled, the flags are set and the activity finishes, and the key still goes
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasUnsavedChanges()) {
				confirmSaveChanges();
				return true;
			} else {
				try {
					timer.cancel();
				} catch (Exception e) {
				}
				timer = null;
				needsReload = true;
				exiting = true;

				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Stops the ticker and records the pause so onResume knows to refresh.
		stopWorkerThread();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		// Repaints the stats only when onStop or onKeyDown asked for a reload.
		if (needsReload) {
			populateStats();
			needsReload = false;
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		// Skipped on the first resume after onCreate, which already started the ticker. After a
		// pause, a non-empty package name from findLauncherPackage sends the user to ReportErr;
		// otherwise the ticker and stats are restarted.
		if (wasPaused) {
			String activityName = AppUtils.findLauncherPackage(this);
			if (activityName != null && !activityName.equals("")) {
				launchReportErr(activityName);
				needsReload = false;
			} else {
				startWorkerThread();
				populateStats();
			}
			wasPaused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// Makes the next onRestart refresh the stats that may have changed while the screen was
		// hidden.
		needsReload = true;
		super.onStop();
	}
	
}
