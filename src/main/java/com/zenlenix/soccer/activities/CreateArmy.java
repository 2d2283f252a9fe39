/*
 * Shows a form for founding a league from the current gang, with the gang's stats panel above it.
 * The Create button runs validateInput; when it passes, startCreatingArmy shows a progress dialog
 * and starts a background thread. sendCreateArmyRequest posts the name, secret code and required
 * respect points to the server and leaves the parsed reply in createResult. onCreateFinished then
 * reads createResult to show either the error or a confirmation, after deducting respect points
 * locally. startUpdater and stopUpdater keep one tick thread alive between resume and pause, and
 * updateTask refreshes timers and current values while not paused. When GameState.gang is null,
 * onCreate and updateGangStats send the user back to StartGame.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.HashMap;

public class CreateArmy extends RPGParentActivity implements View.OnClickListener {
	private ProgressBar levelProgress;
	private EditText armyNameEdit, secretCodeEdit;
	private TextView energyTimeView, staminaTimeView, healthTimeView,
			cashTimeView;
	private ProgressDialog createProgressDialog;
	/**
	 * Reset to "" at the start of each request and then filled with the parsed server reply.
	 * "success" means the league was created; "" means no reply or a failure, which
	 * onCreateFinished replaces with a generic message.
	 */
	private String createResult;
	/**
	 * Read from the "reqdRP" extra in onCreate and left at 0 if that extra is missing. It is sent
	 * with the request and subtracted from the gang's respect points after a successful create.
	 */
	private int requiredRespectPoints = 0;
	/**
	 * Set by validateInput to the first rule that failed, and shown by showValidationError.
	 */
	private String validationMessage;
	private CheckBox termsCheckBox;
	private WebView webView = null;

	/**
	 * Returns true at the first char outside ASCII digits, ASCII letters and space. For example,
	 * "My Team1" gives false and "Team_1" gives true at the underscore. An empty string gives
	 * false, and non-ASCII letters such as 'é' count as special.
	 */
	private boolean hasSpecialCharacters(String str) {
		boolean haveSpecial = false;
		char[] chrs = str.toCharArray();
		for (char x : chrs) {
			if ((x < '0' || x > '9') && (x < 'A' || x > 'Z') && x != ' '
					&& (x < 'a' || x > 'z')) {
				haveSpecial = true;
				break;
			}
		}
		return haveSpecial;
	}

	/**
	 * Passes the package name as the "packageName" extra, then finishes so this form does not stay
	 * under ReportErr.
	 */
	private void openReportError(String packageName) {
		Intent myIntent = new Intent(this, ReportErr.class);
		myIntent.putExtra("packageName", packageName);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Also finishes the activity held in ActivityRefs.mainActivity, so neither it nor this form
	 * remains on the back stack behind StartGame.
	 */
	private void goToStartGame() {
		Intent myIntent = new Intent(this, StartGame.class);
		startActivity(myIntent);
		finish();
		ActivityRefs.mainActivity.finish();
	}

	/**
	 * Sends the stat boxes and the four form buttons to the single onClick switch below.
	 */
	private void bindClickListeners() {

		findViewById(R.id.EnergyBox).setOnClickListener(this);
		findViewById(R.id.StaminaBox).setOnClickListener(this);
		findViewById(R.id.HealthBox).setOnClickListener(this);
		findViewById(R.id.GangBox).setOnClickListener(this);
		findViewById(R.id.ExperienceBox).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnViewArmy).setOnClickListener(this);
		findViewById(R.id.btnCreateArmy).setOnClickListener(this);
		findViewById(R.id.btnCancelArmy).setOnClickListener(this);
	}

	/**
	 * Copies cash, energy, stamina, health, gang size, name, level and experience from
	 * GameState.gang into the stats panel. Each view is null-checked, so a layout without one of
	 * them still fills the rest. Any exception stops the update partway through and is only
	 * printed.
	 */
	private void updateGangStats() {
		if (GameState.gang == null) {
			goToStartGame();
		} else {
			try {
				if (GameState.gang != null) {

					String formatted = TextFormatter.formatCash(GameState.gang.getCash());
					TextView txt = (TextView) findViewById(R.id.txtCash);
					if (txt != null) {
						txt.setText(formatted);
					}
					txt = (TextView) findViewById(R.id.txtLevel);

					if (txt != null) {
						// This placeholder is overwritten with the real level further down.
						txt.setText("0");
					}

					txt = (TextView) findViewById(R.id.txtCurrentEnergy);
					if (txt != null) {
						txt.setText(Integer.toString(GameState.gang.getCurrentEnergy()));
					}

					txt = (TextView) findViewById(R.id.txtMaxEnergy);
					if (txt != null) {
						txt.setText("/"
								+ Integer.toString(GameState.gang.getMaxEnergy()));
					}

					txt = (TextView) findViewById(R.id.txtCurrentStamina);
					if (txt != null) {
						txt.setText(Integer.toString(GameState.gang.getCurrentStamina()));
					}

					txt = (TextView) findViewById(R.id.txtMaxStamina);
					if (txt != null) {
						txt.setText("/"
								+ Integer.toString(GameState.gang.getMaxStamina()));
					}

					txt = (TextView) findViewById(R.id.txtCurrentHealth);
					if (txt != null) {
						txt.setText(Integer.toString(GameState.gang.getCurrentHealth()));
					}

					txt = (TextView) findViewById(R.id.txtMaxHealth);
					if (txt != null) {
						txt.setText("/"
								+ Integer.toString(GameState.gang.getMaxHealth()));
					}

					txt = (TextView) findViewById(R.id.txtGangSize);
					if (txt != null) {
						txt.setText(Integer.toString(GameState.gang.getGangSize()));
					}

					txt = (TextView) findViewById(R.id.txtGangName);
					if (txt != null) {
						txt.setText(GameState.gang.getGangName());
					}

					txt = (TextView) findViewById(R.id.txtLevel);
					if (txt != null) {
						txt.setText(Integer.toString(GameState.gang.getLevel()));
					}

					levelProgress = (ProgressBar) findViewById(R.id.levelProgress);

					if (levelProgress != null) {
						// The bar's max is the next-level experience and its progress is the
						// current experience; 340 of 500, for example, also shows "(340/500)" in
						// txtExpPoints.
						levelProgress.setMax(GameState.gang
								.getNextLevelExperience());
						levelProgress.setProgress(GameState.gang
								.getExperience());

						txt = (TextView) findViewById(R.id.txtExpPoints);

						txt.setText("("
								+ GameState.gang
										.getExperience()
								+ "/"
								+ GameState.gang
										.getNextLevelExperience() + ")");
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Values get valueTypeface; labels and timer texts get labelTypeface. Unlike updateGangStats
	 * there is no null check, so a missing view throws, and the catch in onCreate then finishes
	 * the activity.
	 */
	private void applyTypefaces() {
		TextView txt = (TextView) findViewById(R.id.txtCash);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtCashTime);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.labelExperience);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.txtExpPoints);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.labelLevel);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.txtLevel);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtCurrentEnergy);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtCurrentHealth);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtCurrentStamina);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtGangSize);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtMaxEnergy);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtMaxHealth);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtMaxStamina);
		txt.setTypeface(Fonts.valueTypeface);

		txt = (TextView) findViewById(R.id.txtEnergyTime);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.txtHealthTime);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.txtStaminaTime);
		txt.setTypeface(Fonts.labelTypeface);

		txt = (TextView) findViewById(R.id.labelGang);
		txt.setTypeface(Fonts.labelTypeface);
	}

	/**
	 * Checks run in order, and the first failure sets validationMessage and stops. The name is
	 * trimmed, but the code is not trimmed for its length check. For example, " ab1" has length 4
	 * and passes hasSpecialCharacters, because space is allowed there, but then fails on "Space is
	 * not allowed". A 21-character name fails on length.
	 */
	private boolean validateInput() {
		boolean valid = false;
		validationMessage = "";
		String armyName = armyNameEdit.getText().toString().trim();
		String secretCode = secretCodeEdit.getText().toString();
		if (!termsCheckBox.isChecked()) {
			validationMessage = "Please accept Terms and Conditions before creating an League";
		} else if (armyName.equals("")) {
			validationMessage = "Please enter League name";
		} else if ((hasSpecialCharacters(armyName))) {
			validationMessage = getString(R.string.msg_invalid_army_name_error);
		} else if (armyName.length() > 20) {
			validationMessage = getString(R.string.msg_name_larger);
		} else if (secretCode.trim().equals("")) {
			validationMessage = "Please enter Secret Code";
		} else if (secretCode.length() != 4) {
			validationMessage = "Secret code should be 4 characters";
		} else if (hasSpecialCharacters(secretCode)) {
			validationMessage = "special characters are not allowed";
		} else if (secretCode.contains(" ")) {
			validationMessage = "Space is not allowed in Secret code";
		} else {

			// double single quotes in the secret code
			secretCode = secretCode.replace("'", "''");
			// Writes the escaped code back into the field, which is where sendCreateArmyRequest
			// reads it from.
			secretCodeEdit.setText(secretCode);
			valid = true;
		}
		return valid;
	}

	/**
	 * Shows GameState.createLeagueTerms; the Ok listener adds nothing to the dialog's own
	 * dismissal.
	 */
	private void showTermsDialog() {
		new AlertDialog.Builder(this).setMessage(GameState.createLeagueTerms)
				.setTitle("Create League Terms and Conditions")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichbutton) {

					}
				}).show();
	}

	/**
	 * The dialog is kept in a field so onCreateFinished can dismiss it once the request ends.
	 */
	private void startCreatingArmy() {
		createProgressDialog = new ProgressDialog(this);
		createProgressDialog.setMessage("Creating league...");
		createProgressDialog.setIndeterminate(true);
		createProgressDialog.show();
		new CreateArmyUpdateThread(this).start();
	}

	/**
	 * Builds dialogs, so it must run on the UI thread; createTask wraps it as a Runnable.
	 * sendCreateArmyRequest must have run first, because createResult starts null. On success,
	 * respect points drop locally without a refetch (for example 120 − 50 = 70), and OK finishes
	 * the screen. On failure the form stays open for a retry.
	 */
	final void onCreateFinished() {
		try {
			if (createProgressDialog != null) {
				createProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
		if (!createResult.equals("success")) {
			if (createResult.equals(""))
				createResult = "Could not create League. Try again";
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(createResult)
					.setPositiveButton("OK", null).show();
		} else {
			GameState.gang
					.setRespectPoints((GameState.gang
							.getRespectPoints() - requiredRespectPoints));
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(
							"You have successfully created '"
									+ armyNameEdit.getText().toString()
									+ "' League")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).show();
		}
	}

	/**
	 * Blocks on ServerApi.post, so it runs off the UI thread. The name and code are trimmed and
	 * encoded before sending. An exception or an empty reply leaves createResult as "".
	 */
	final void sendCreateArmyRequest() {
		createResult = "";
		try {
			HashMap<String, String> data = new HashMap<String, String>();

			data.put("gangId", String.valueOf(GameState.gang.getGangId()));
			data.put("armyName", ServerApi.encode(armyNameEdit.getText().toString().trim()));
			data.put("secretCode", ServerApi.encode(secretCodeEdit.getText().toString().trim()));
			data.put("requiredRespectPoints",
					Integer.toString(requiredRespectPoints));
			String result = ServerApi.post("createArmy.aspx", data);

			if (!result.equals("")) {
				createResult = ResponseParser.parseCreateArmyResponse(result);
			}
		} catch (Exception e) {

		}
	}

	private void showValidationError() {
		new AlertDialog.Builder(this).setMessage(validationMessage)
				.setTitle(R.string.dialog_title)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * The timer texts are taken in the order cash, energy, health, stamina. Exceptions are
	 * swallowed, so a bad tick is simply skipped.
	 */
	final void updateTimers() {
		try {
			String[] times;

			times = TextFormatter.getTimerTexts();
			cashTimeView.setText(times[0]);
			energyTimeView.setText(times[1]);
			healthTimeView.setText(times[2]);
			staminaTimeView.setText(times[3]);
		} catch (Exception e) {

		}
	}

	/**
	 * The current values arrive in the order energy, health, stamina, which differs from the timer
	 * order above.
	 */
	final void updateCurrentValues() {
		try {
			int[] currentValues;
			currentValues = TextFormatter.getCurrentValues();

			TextView txt = (TextView) findViewById(R.id.txtCurrentEnergy);
			txt.setText((new StringBuilder()).append(currentValues[0])
					.toString());

			txt = (TextView) findViewById(R.id.txtCurrentHealth);
			txt.setText((new StringBuilder()).append(currentValues[1])
					.toString());

			txt = (TextView) findViewById(R.id.txtCurrentStamina);
			txt.setText((new StringBuilder()).append(currentValues[2])
					.toString());

		} catch (Exception e) {

		}
	}

	final Handler handler = new Handler();
	/**
	 * Set in onPause and cleared in onResume; updateTask does nothing while it is set.
	 */
	boolean paused = false;
	/**
	 * Set by onStop and by the back key; onRestart checks it to refresh the stats after the screen
	 * was hidden.
	 */
	boolean stopped = false;
	boolean backPressed = false;

	final Handler uiHandler = new Handler();
	private Thread updateThread = null;
	Runnable updateTask = new Runnable() {
		public void run() {
			if (!paused) {
				updateTimers();
				updateCurrentValues();
			}
		}
	};

	/**
	 * The null guard keeps at most one tick thread. stopUpdater interrupts and clears it, so the
	 * next resume starts a fresh one.
	 */
	public void startUpdater() {
		if (updateThread == null) {
			updateThread = new Thread(new CreateArmyTickRunnable(this));
			updateThread.start();
		}
	}

	public void stopUpdater() {
		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
		}
	}

	/**
	 * Wraps onCreateFinished so it can be posted to a Handler on the UI thread.
	 */
	final Runnable createTask = new Runnable() {
		public void run() {
			onCreateFinished();
		}
	};

	/**
	 * Most navigation cases start the target screen and then finish this one. The Energy and
	 * Stamina boxes only finish, and the ViewArmy button shows the terms.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnViewArmy:
			showTermsDialog();
			break;
		case R.id.btnCreateArmy: {
			if (validateInput()) {
				startCreatingArmy();
			} else {
				showValidationError();
			}
		}
			break;
		case R.id.btnCancelArmy:
			finish();
			break;
		case R.id.txtCash: {
			Intent myIntent = new Intent(this, Bank.class);
			startActivity(myIntent);
			finish();
		}
			break;
		case R.id.ExperienceBox: {
			Intent myIntent = new Intent(this, GangInfoDialog.class);
			myIntent.putExtra("gang", GameState.gang);
			startActivityForResult(myIntent, 1901);
			finish();
		}
			break;

		case R.id.EnergyBox:
			finish();
			break;

		case R.id.HealthBox: {
			Intent myIntent = new Intent(this, Doctor.class);
			startActivity(myIntent);
			finish();
		}
			break;

		case R.id.StaminaBox:
			finish();
			break;

		case R.id.GangBox: {
			Intent myIntent = new Intent(this, Recruit.class);
			startActivity(myIntent);
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The layout, typefaces and view fields are set up before the gang check. A missing extras
	 * bundle makes data null, which the inner catch absorbs, leaving requiredRespectPoints at 0.
	 * Any other failure is logged and the activity finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getCreateArmyLayout());

			applyTypefaces();

			cashTimeView = (TextView) findViewById(R.id.txtCashTime);
			energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);
			termsCheckBox = (CheckBox) findViewById(R.id.chkTerms);
			armyNameEdit = (EditText) findViewById(R.id.edtArmyName);
			secretCodeEdit = (EditText) findViewById(R.id.edtArmySecretCode);

			if (GameState.gang == null) {
				goToStartGame();
			} else {
				startUpdater();
				updateGangStats();
				bindClickListeners();

				Bundle data = getIntent().getExtras();
				try {
					requiredRespectPoints = data.getInt("reqdRP");
				} catch (Exception e) {
					;
				}
			}

		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN CreateArmy: " + e.toString());
			finish();
		}
	}

	/**
	 * Recycles the root view tree before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_CreateArmy));
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Marks the screen stopped before finishing; the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopped = true;
			backPressed = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		paused = true;
		stopUpdater();

	}

	public void onRestart() {
		if (stopped) {
			updateGangStats();
			stopped = false;
		}
		super.onRestart();
	}

	/**
	 * Only a resume that follows a pause checks AppUtils.findLauncherPackage; a non-empty name
	 * opens ReportErr instead of restarting the updater. The first resume after onCreate skips
	 * this, since onCreate already started the updater.
	 */
	@Override
	public void onResume() {
		if (paused) {
			String packageName = AppUtils.findLauncherPackage(this);
			if ((packageName != null) && (!packageName.equals(""))) {
				openReportError(packageName);
				stopped = false;
			} else {
				startUpdater();
				updateGangStats();
			}
			paused = false;
		}
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		stopped = true;
	}

}
