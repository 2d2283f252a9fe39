/*
 * Lets the player type a new gang name and hands it back to the calling activity through the
 * result Intent. onCreate pre-fills the field from the "oldName" extra, or jumps to StartGame when
 * no gang is loaded. OK runs validateName on the typed text and returns it with action 1, while
 * Cancel returns action 2. After any pause, the next resume opens ReportErr if
 * AppUtils.findLauncherPackage returns a non-empty name.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class GangNameDialog extends RPGParentActivity implements
		View.OnClickListener {
	private EditText nameField;
	private boolean paused = false;
	private String oldName;
	private String gangName;

	/**
	 * Besides starting StartGame and closing itself, this finishes ActivityRefs.mainActivity, and
	 * it ignores any exception if that reference is missing.
	 */
	private void goToStartGame() {
		Intent i = new Intent(this, StartGame.class);
		startActivity(i);
		this.finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	private void openReportError(String packageName) {
		Intent i = new Intent(this, ReportErr.class);
		i.putExtra("packageName", packageName);
		startActivity(i);
		finish();
	}

	/**
	 * Returns true only when gangName is non-empty, differs from the current gang's name, contains
	 * no space, <, >, & or double quote, and has at most 20 characters; otherwise it shows the
	 * first matching message in an alert and returns false.
	 */
	private boolean validateName() {
		String alertMsg = "";
		if (gangName.equals("")) {
			alertMsg = getString(R.string.msg_enter_name);
		} else if (gangName.equals(GameState.gang.getName())) {
			alertMsg = getString(R.string.name_already_exits);
		} else {
			if (gangName.contains(" ")) {
				alertMsg = getString(R.string.msg_name_error);
			} else if (gangName.contains("<")) {
				alertMsg = getString(R.string.msg_name_error);
			} else if (gangName.contains(">")) {
				alertMsg = getString(R.string.msg_name_error);
			} else if (gangName.contains("&")) {
				alertMsg = getString(R.string.msg_name_error);
			} else if (gangName.contains("\"")) {
				alertMsg = getString(R.string.msg_name_error);
			} else if (gangName.length() > 20) {
				alertMsg = getString(R.string.msg_name_larger);
			}
		}
		// Runs whether or not validation passed, and after the length check, so O'Neil passes as 6
		// characters and leaves here as O''Neil.
		gangName = gangName.replace("'", "''");
		if (!alertMsg.equals("")) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(alertMsg)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
			return false;
		} else {
			return true;
		}
	}

	public void onClick(View v) {
		Intent i = new Intent();
		
		switch (v.getId()) {
		case R.id.btnOk:
			gangName = ((TextView)findViewById(R.id.editGangName)).getText().toString();
			if (validateName()) {
				i.putExtra("newName", gangName);
				i.putExtra("action", 1);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case R.id.btnCancel:
			// gangName is still null unless OK was pressed before, in which case it holds that
			// attempt's quote-doubled text.
			i.putExtra("newName", gangName);
			i.putExtra("action", 2);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().gangNameDialog());
			// Without a loaded gang, the dialog is replaced by StartGame and setup stops before
			// any button listeners are attached.
			if (GameState.gang == null) {
				goToStartGame();
				return;
			}
			findViewById(R.id.btnOk).setOnClickListener(this);
			findViewById(R.id.btnCancel).setOnClickListener(this);

			Bundle b = getIntent().getExtras();
			// If the extras are missing, b is null and the exception goes to the catch below,
			// which logs it and shows the failure alert.
			oldName = b.getString("oldName");

			// set edit field text
			nameField = (EditText) findViewById(R.id.editGangName);
			nameField.setText(oldName);
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN GangNameDialog: " + e.toString());
			// Show failure message
			AppUtils.showAlertDialog(this,
					getString(R.string.msg_action_failure));
		}
	}

	public void onDestroy() {
		View v = findViewById(R.id.Root_GangnameDialog);

		AppUtils.recycleView(v);
		System.gc();
		super.onDestroy();
	}

	public void onPause() {
		paused = true;
		super.onPause();
	}

	public void onResume() {
		// The first resume after onCreate skips this branch, because only a resume that follows a
		// pause reaches it; clearing the flag limits each pause to one check.
		if (paused) {
			// Get packageName
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				openReportError(packageName);
			}
			paused = false;
		}
		super.onResume();
	}
}
