package com.zenlenix.football.worldcup2014;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.InputValidator;
import com.zenlenix.soccer.activities.DashBoard;
import com.zenlenix.soccer.activities.ForgetPassword;
import com.zenlenix.soccer.activities.RPGParentActivity;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.EmailValidator;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * The launcher. With a stored account (a registered e-mail and password, or a guest's gang id)
 * it logs in at once (StartGameLoadThread); otherwise it offers a new game (StartGameInitThread:
 * a guest gang in the tutorial) or a login by e-mail. A good reply opens the DashBoard, "upgrade"
 * asks for the new version, a refusal shows its reason and the choice again.
 */
public class StartGame extends RPGParentActivity implements View.OnClickListener {
	final Handler handler = new Handler();
	final Runnable backgroundTask = new StartGameRunnable(this);
	/** {status, reason, welcome message, update available, session key}: ResponseParser.parseLogin. */
	String[] serverResponse;
	/** The account to log in with; "" logs in the stored guest gang. */
	private String email = "", password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getStartGameLayout());
		// Measures the screen for the backgrounds of later screens (ForgetPassword reads the result).
		AppUtils.getScreenLayoutParams(this);
		for (int id : new int[] { R.id.btnNewGame, R.id.btnLogin, R.id.btnForgotPassword })
			findViewById(id).setOnClickListener(this);
		LocalStorage.loadSettings(this, "soccer_userdata");
		// A Facebook app request opens the game with its ids (request_ids): the DashBoard accepts
		// the newest for the signed-in Facebook user ("me").
		Uri request = getIntent().getData();
		if (request != null && request.getQueryParameter("request_ids") != null) {
			String[] ids = request.getQueryParameter("request_ids").split(",");
			GameState.facebookRequestId = ids[ids.length - 1];
			GameState.facebookUserId = "me";
		}
		if (stored(AppUtils.storedEmail) && stored(AppUtils.storedPassword)) {
			email = AppUtils.storedEmail;
			password = AppUtils.storedPassword;
			load();
		} else if (AppUtils.storedEmail.equals("") && LocalStorage.getGangId(this, "soccer_userdata") > 0)
			load();
		else
			showChoice();
	}

	/** A stored account value: logging out stores "empty". */
	private static boolean stored(String value) {
		return !value.equals("") && !value.equals("empty");
	}

	private void showChoice() {
		findViewById(R.id.txtStartMessage).setVisibility(View.INVISIBLE);
		findViewById(R.id.StartGame_PopUp).setVisibility(View.VISIBLE);
	}

	private void showWaiting() {
		findViewById(R.id.StartGame_PopUp).setVisibility(View.GONE);
		findViewById(R.id.txtStartMessage).setVisibility(View.VISIBLE);
	}

	private void load() {
		showWaiting();
		new StartGameLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnNewGame) {
			showWaiting();
			new StartGameInitThread(this).start();
		} else if (v.getId() == R.id.btnForgotPassword) {
			AppUtils.logFlurryEvent(TrackingEvents.loginForgetPwd);
			startActivity(new Intent(this, ForgetPassword.class));
		} else if (v.getId() == R.id.btnLogin) {
			AppUtils.logFlurryEvent(TrackingEvents.loginLogin);
			String mail = ((TextView) findViewById(R.id.editEmail)).getText().toString().trim();
			String pass = ((TextView) findViewById(R.id.editPassword)).getText().toString();
			String error = !EmailValidator.isValid(mail) ? getString(R.string.msg_email_error)
					: !InputValidator.isValidPassword(pass) ? getString(R.string.msg_password_error) : "";
			if (error.equals("")) {
				email = mail;
				password = pass;
				load();
			} else
				new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(error)
						.setPositiveButton(getString(R.string.txt_ok), null).show();
		}
	}

	/** The version and device values every start-up call sends, as Registration does. */
	private HashMap<String, String> form() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("imeiNumber", ActivityRefs.deviceId + "");
		form.put("appType", "4000");
		form.put("buildType", "46");
		form.put("market", ActivityRefs.market == ActivityRefs.amazonMarket ? "amazon" : "google");
		return form;
	}

	/** The app's version code, and no items or jobs left from an earlier login. Worker thread. */
	void initConstants() {
		try {
			AppUtils.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		GameState.shopItems = null;
		GameState.jobs = null;
		GameState.gangProperties = null;
	}

	/** A new player: preRegistration.aspx makes a guest gang. Worker thread; a failed call throws. */
	void registerUser() {
		initConstants();
		email = "";
		serverResponse = ResponseParser.parseLogin(ServerApi.post("preRegistration.aspx", form()));
		AppUtils.logFlurryEvent(serverResponse[0].equals("success") ? TrackingEvents.preRegistrationSuccess
				: TrackingEvents.preRegistrationFailure);
	}

	/** login.aspx with the e-mail and password, or the stored guest gang id. Worker thread; a failed call throws. */
	void loginUser() {
		HashMap<String, String> form = form();
		if (email.equals(""))
			form.put("gangId", LocalStorage.getGangId(this, "soccer_userdata") + "");
		else {
			form.put("eid", ServerApi.encode(email));
			form.put("password", ServerApi.encode(password));
		}
		serverResponse = ResponseParser.parseLogin(ServerApi.post("login.aspx", form));
		AppUtils.logFlurryEvent(serverResponse[0].equals("success") ? TrackingEvents.loginSuccess
				: TrackingEvents.loginFailure);
	}

	/** UI thread: keeps the account, sets the session's flags and opens the DashBoard. */
	void handleLoginResult() {
		if (serverResponse[0].equals("upgrade")) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(serverResponse[1])
					.setCancelable(false).setPositiveButton(getString(R.string.txt_download), new UpgradeClickListener(this))
					.setNeutralButton(getString(R.string.txt_ok), new UpgradeDismissListener(this)).show();
			return;
		}
		if (!serverResponse[0].equals("success")) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(serverResponse[1].equals("") ? getString(R.string.msg_unreachable_server) : serverResponse[1])
					.setPositiveButton(getString(R.string.txt_ok), null).show();
			showChoice();
			return;
		}
		if (email.equals(""))
			LocalStorage.saveGangId(this, "soccer_userdata", GameState.gang.getGangId());
		else {
			AppUtils.storedEmail = email;
			LocalStorage.saveEmail(this, "soccer_userdata", email);
			AppUtils.storedPassword = password;
			LocalStorage.savePassword(this, "soccer_userdata", password);
		}
		ActivityRefs.tutorialMode = ActivityRefs.guestMode = GameState.gang.getAccountStatus() == 0;
		if (!serverResponse[4].equals(""))
			ActivityRefs.sessionKey = serverResponse[4];
		ActivityRefs.levelProgressDrawable = getResources().getDrawable(R.drawable.level_progress);
		if (RPGSApplication.facebookSession == null) {
			RPGSApplication.facebookSession = new com.facebook.a.e("YOUR_FACEBOOK_APP_ID");
			RPGSApplication.facebookConfig = new com.facebook.a.a(RPGSApplication.facebookSession);
		}
		Intent intent = new Intent(this, DashBoard.class);
		intent.putExtra("isUpdateAvailable", Boolean.parseBoolean(serverResponse[3]));
		intent.putExtra("welcomeMessage", serverResponse[2]);
		startActivity(intent);
		cancelLoginAndFinish();
	}

	/** The server could not be reached or read: on the UI thread, a message whose OK closes the game. */
	void showStartupError() {
		handler.post(new Runnable() {
			public void run() {
				if (!isFinishing())
					new AlertDialog.Builder(StartGame.this).setTitle(getString(R.string.dialog_title))
							.setMessage(getString(R.string.msg_unreachable_server)).setCancelable(false)
							.setPositiveButton(getString(R.string.txt_ok), new RetryDialogListener(StartGame.this))
							.setNegativeButton(getString(R.string.txt_quit), new QuitDialogListener(StartGame.this)).show();
			}
		});
	}

	/** Stops the pending login result and finishes. */
	void cancelLoginAndFinish() {
		handler.removeCallbacks(backgroundTask);
		finish();
	}
}
