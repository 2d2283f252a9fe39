/*
 * Activity that posts a level-up status to Twitter using a typed username and password. The post
 * button needs both fields filled. It first saves or clears remembered credentials according to
 * the checkbox, then shows a progress dialog and starts a TwitterPostThread with this activity.
 * onCreate fills the fields from saved credentials. After a pause, onResume checks for a matching
 * launcher package and switches to the error report screen if one is found.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.AppUtils;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterDialog extends RPGParentActivity implements View.OnClickListener {
	private EditText usernameField;

	private EditText passwordField;

	private Button postButton;
	private CheckBox rememberCheckBox;
	/**
	 * Bound to the looper of the thread that creates the activity, which Android does on the main
	 * thread.
	 */
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	private Twitter twitter;
	boolean isPosting = false;
	/**
	 * Set in onPause and consumed in onResume, so the launcher check runs only on a resume that
	 * follows a pause.
	 */
	private boolean paused = false;

	/**
	 * Shows an indeterminate progress dialog and hands the network post to a TwitterPostThread.
	 * The dialog lives in a package-visible field so code outside this class can dismiss it.
	 */
	private void postTweet() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Posting message ...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new TwitterPostThread(TwitterDialog.this).start();

		isPosting = false;
	}

	/**
	 * Opens ReportErr with the package name as the packageName extra, then finishes this activity.
	 */
	private void startReportError(String msg) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", msg);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the status from the gang's name and level, trims it to 140 characters, logs in with
	 * the typed credentials and posts it. A TwitterException leaves the result false.
	 */
	final boolean postStatus() {
		String status = " " + GameState.gang.getName()
				+ " just reached to Level " + GameState.gang.getLevel() + " in Gang Wars";

		// Example: a gang named Reds at level 7 gives a 42-character status, so nothing is cut;
		// only a name that pushes the total past 140 is truncated.
		if (status.length() > 140)
			status = status.substring(0, 140);

		// Concatenating with an empty string turns each field's Editable text into a String.
		String username = "" + usernameField.getText();
		String password = "" + passwordField.getText();
		twitter = new Twitter(username, password);

		boolean posted = false;
		try {
			Status st = twitter.updateStatus(status);

			if (st.getText().equals(status))
				posted = true;
			else
				posted = true;
		} catch (TwitterException e) {
		}

		return posted;
	}

	/**
	 * Both fields must hold at least one character; length() counts every character, spaces
	 * included.
	 */
	private boolean hasCredentials() {
		return (usernameField.length() != 0 && passwordField.length() != 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPostTwitter:
			// Without both credentials the click is ignored and no message is shown.
			if (hasCredentials()) {
				// The remember box decides, before the post starts, whether the typed credentials
				// are saved or any saved ones are cleared.
				if (rememberCheckBox.isChecked()) {
					LocalStorage.saveCredentials(this, "soccer_userdata", ""
							+ usernameField.getText(), "" + passwordField.getText());
				} else {
					LocalStorage.clearCredentials(this, "soccer_userdata");
				}
				postTweet();
			}
			break;
		case R.id.btnClose:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Declared outside the try, so a failed load leaves them null and the fields empty.
		String username = null, password = null;

		try {
			super.onCreate(savedInstanceState);

			// Set the view layout
			setContentView(LayoutProvider.getInstance().getTwitterDialogLayout());

			// Get reference to the views
			usernameField = (EditText) findViewById(R.id.editUsername);
			passwordField = (EditText) findViewById(R.id.editPassword);

			postButton = (Button) findViewById(R.id.btnPostTwitter);
			rememberCheckBox = (CheckBox) findViewById(R.id.chkRememberMe);
			postButton.setOnClickListener(this);
			findViewById(R.id.btnClose).setOnClickListener(this);

			// Any load failure is swallowed. For example, an array of length one sets only the
			// username and leaves the password null.
			try {
				String[] auth_struct = LocalStorage.loadCredentials(this,
						"soccer_userdata");

				username = auth_struct[0];
				password = auth_struct[1];
			} catch (Exception e) {
			}

			// Fields are filled only when both saved values are non-empty.
			if (username != null && !username.equals("") && password != null && !password.equals("")) {
				usernameField.setText("" + username);
				passwordField.setText("" + password);
			}

		} catch (Exception e) {
			// Any setup failure is logged and shown as an action-failure message instead of
			// crashing the screen.
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN TwitterDialog: " + e.toString());
			AppUtils.showMessageDialog(TwitterDialog.this, getString(R.string.msg_action_failure));
		}

	}

	@Override
	public void onDestroy() {
		// Recycles the views under the root layout before the activity is torn down.
		AppUtils.recycleView(findViewById(R.id.Root_Twitter));
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// Example: the first resume has paused false and skips the check. A resume after onPause
		// runs the check once and resets the flag.
		if (paused) {
			String matchingPackageName = AppUtils.findLauncherPackage(this);
			if (matchingPackageName != null && !matchingPackageName.equals("")) {
				startReportError(matchingPackageName);
			}
			paused = false;
		}
		super.onResume();
	}
}
