/*
 * Shows the gang's current friend code, lets the player type a new one and returns it to the
 * caller as an activity result. onCreate sends the player to StartGame when no gang is loaded;
 * otherwise it prefills the box from the "oldFriendCode" extra and shows the code GameState holds.
 * While the screen is resumed a GangCodePollTask thread runs; onPause interrupts it and onResume
 * starts a new one. Returning after a pause also looks for a launcher package and hands over to
 * ReportErr when it finds one.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;

/**
 * Asks for a new friend code (the Godfather's offer 173). Like GangNameDialog, both buttons reply
 * with RESULT_OK: "action" 1 with the code in "newFCode", or 2 for cancel. The caller changes it.
 */
public class GangFriendCodeDialog extends RPGParentActivity implements View.OnClickListener {
	/**
	 * Set in onPause so onResume can tell a return from the first start.
	 */
	private boolean paused = false;
	private String friendCode;
	private Thread pollThread;

	final Handler handler = new Handler();
	final Runnable refreshRunnable = new GangCodeRefreshTask(this);

	private void goToStartGame() {
		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			// The main activity reference may be null or already finished; either failure is
			// ignored.
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/** The gang's friend code now; a sync may change the gang while the dialog is open. */
	final void loadFriendCode() {
		// Leaves friendCode unchanged when the gang has been cleared.
		if (GameState.gang != null)
			friendCode = GameState.gang.getFriendCode();
	}

	final void updateView() {
		((TextView) findViewById(R.id.txtFriendCode)).setText(getString(R.string.txt_current_friend_code, friendCode));
	}

	/** Letters and digits only, at most 20, and not the code the gang has. */
	private boolean validateCode(String code) {
		String alertMsg = "";
		// The checks run in order and only the first one that fails is reported; the same-code
		// test ignores case, so "ab1" matches "AB1".
		if (code.equals("")) {
			alertMsg = getString(R.string.msg_enter_friend_code);
		} else if (code.equalsIgnoreCase(friendCode)) {
			alertMsg = getString(R.string.msg_same_friend_code);
		} else if (!code.matches("[A-Za-z0-9]{1,20}")) {
			alertMsg = getString(R.string.msg_friend_code_error);
		}
		// An empty alert message means every check passed.
		if (alertMsg.equals(""))
			return true;
		new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(alertMsg)
				.setPositiveButton(getString(R.string.txt_ok), null).show();
		return false;
	}

	public void onClick(View v) {
		Intent i = new Intent();
		// Read before the button test, so cancel also returns whatever was typed, in "newFCode".
		String code = ((TextView) findViewById(R.id.editFriendCode)).getText().toString().trim();
		if (v.getId() == R.id.btnOk) {
			if (!validateCode(code))
				return;
			i.putExtra("action", 1);
		} else if (v.getId() == R.id.btnCancel) {
			i.putExtra("action", 2);
		} else {
			// Clicks from other views return without setting a result.
			return;
		}
		i.putExtra("newFCode", code);
		// Both ok and cancel finish with RESULT_OK, so the caller must read "action" to tell them
		// apart.
		setResult(RESULT_OK, i);
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getGangFriendCodeDialogLayout());
			if (GameState.gang == null) {
				goToStartGame();
				return;
			}
			findViewById(R.id.btnOk).setOnClickListener(this);
			findViewById(R.id.btnCancel).setOnClickListener(this);
			((EditText) findViewById(R.id.editFriendCode)).setText(getIntent().getExtras().getString("oldFriendCode"));
			loadFriendCode();
			updateView();
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN GangFriendCodeDialog: " + e.toString());
			AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
		}
	}

	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_GangFriendCodeDialog));
		super.onDestroy();
	}

	public void onPause() {
		paused = true;
		if (pollThread != null) {
			// Interrupts the poll thread while the screen is hidden; nulling it lets onResume
			// start a fresh one.
			pollThread.interrupt();
			pollThread = null;
		}
		super.onPause();
	}

	public void onResume() {
		if (paused) {
			// Checked only after a pause, not on the first resume; a non-empty package name sends
			// the player to ReportErr with that name.
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				Intent i = new Intent(this, ReportErr.class);
				i.putExtra("packageName", packageName);
				startActivity(i);
				finish();
			}
			paused = false;
		}
		// Also true on the first resume, since pollThread starts null, so polling begins with the
		// screen.
		if (pollThread == null) {
			pollThread = new Thread(new GangCodePollTask(this));
			pollThread.start();
		}
		super.onResume();
	}
}
