/*
 * Lets the player edit a message and post it to their Facebook feed, and log in to or out of the
 * Facebook session. onCreate fills the text box from the "message" extra and wires the feed, login
 * and close buttons to onClick. A feed tap checks the text, disables the feed button, clears
 * pendingText and shows an indeterminate progress dialog before starting FacebookLoginCheckThread
 * with this activity. openFeedDialog hands the stored feedText to SocialNetworkManager, so
 * feedText must be set before it runs. The login button's label follows the session's connected
 * state.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.codecarpet.fbconnect.FBSession;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.SocialNetworkManager;
import com.zenlenix.soccer.ui.LayoutProvider;

/**
 * Posts a message (extra "message", editable) to the player's Facebook feed. The player connects
 * through the fbconnect session first; the post itself goes through SocialNetworkManager.
 */
public class FacebookDialog extends RPGParentActivity {
	/**
	 * Created on the thread that builds the activity, the UI thread, so work posted to it from
	 * background threads runs there.
	 */
	final Handler handler = new Handler();
	/** "success" once the check thread found the session connected and opened the feed post. */
	String pendingText = "";
	ProgressDialog progressDialog;
	View feedButton;
	private String feedText;

	/** Posts feedText to the feed; SocialNetworkManager signs in to Facebook first. */
	final void openFeedDialog() {
		// initialize comes before ensureLoggedIn because initialize is the call that receives the
		// text to post.
		SocialNetworkManager.initialize(this, feedText);
		SocialNetworkManager.ensureLoggedIn();
	}

	/**
	 * The label reads logout while the fbconnect session is connected and login otherwise.
	 */
	private void showLoginState() {
		((Button) findViewById(R.id.btnFacebookLogin)).setText(FBSession.getSession().isConnected()
				? R.string.txt_facebook_logout : R.string.txt_facebook_login);
	}

	@Override
	public void onClick(View v) {
		if (v == feedButton) {
			// Leading and trailing spaces are dropped, so a message of only spaces counts as empty
			// and is refused.
			feedText = ((EditText) findViewById(R.id.editFeedText)).getText().toString().trim();
			if (feedText.equals("")) {
				AppUtils.showAlertDialog(this, getString(R.string.msg_enter_message));
				return;
			}
			// Disabled so a second tap cannot start another check thread while this one runs.
			feedButton.setClickable(false);
			// Cleared so a value left by an earlier attempt is not read as the outcome of this
			// one.
			pendingText = "";
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_connecting_facebook) + "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			new FacebookLoginCheckThread(this).start();
		} else if (v.getId() == R.id.btnFacebookLogin) {
			if (FBSession.getSession().isConnected())
				FBSession.getSession().logout(new FacebookLogoutDelegate(this));
			else
				FBSession.getSession().login();
			// Runs right after the login or logout call, so the label shows the state the session
			// reports at that moment.
			showLoginState();
		} else {
			// Any other view wired to this listener, such as the close button, ends the activity.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure while building the screen is logged and reported in a dialog instead of
		// crashing, and the activity stays open.
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getFacebookDialogLayout());
			String message = getIntent().getStringExtra("message");
			if (message != null)
				((EditText) findViewById(R.id.editFeedText)).setText(message);
			feedButton = findViewById(R.id.btnFeed);
			feedButton.setOnClickListener(this);
			findViewById(R.id.btnFacebookLogin).setOnClickListener(this);
			findViewById(R.id.btnClose).setOnClickListener(this);
			showLoginState();
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN FacebookDialog: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_action_failure));
		}
	}

	@Override
	public void onDestroy() {
		// The root view is recycled before super.onDestroy, while its views can still be found.
		AppUtils.recycleView(findViewById(R.id.Root_FacebookDialog));
		super.onDestroy();
	}
}
