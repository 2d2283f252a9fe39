/*
 * Shows a message passed as the "message" extra, with buttons to share it on Facebook or Twitter
 * or to close. Facebook sharing hands the message to SocialNetworkManager and forwards activity
 * results to its facebook session. Twitter sharing runs shareOnTwitter on a new thread, and any
 * exception is reported through showTweetResult on the UI thread. The twitter client and
 * TwitterSession are created in onCreate and must exist before the Twitter button is used.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.SocialNetworkManager;
import com.zenlenix.soccer.twitter.TwitterSession;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

public class CustomDialog extends RPGParentActivity implements View.OnClickListener {

	private TextView messageView;
	String message;
	private WebView webView = null;
	AccessToken accessToken = null;
	RequestToken requestToken = null;
	Twitter twitter = null;
	private String savedMessage;
	TwitterSession socialHelper = null;
	String pinCode = "";
	private String shareText = "";

	private void openReportError(String packageName) {
		Intent myIntent = new Intent(this, ReportErr.class);
		myIntent.putExtra("packageName", packageName);
		startActivity(myIntent);
		finish();
	}

	/**
	 * On success the msg argument is ignored and a fixed text is shown. On failure the exception's
	 * message is shown, which can be null.
	 */
	final void showTweetResult(boolean status, String msg) {
		String title = getString(R.string.dialog_title);
		if (status) {
			msg = "tweet posted successfully";
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.txt_ok), null).show();
	}

	/**
	 * Keeps a copy in savedMessage, initializes SocialNetworkManager with it, and only then calls
	 * ensureLoggedIn.
	 */
	private void shareOnFacebook() {
		savedMessage = message;
		SocialNetworkManager.initialize(this, savedMessage);
		SocialNetworkManager.ensureLoggedIn();
	}

	/**
	 * Runs off the UI thread. When authorized, this posts directly. Otherwise it fetches a request
	 * token, shows the PIN dialog, then opens the authorization page in a browser. The dialog is
	 * already waiting when the user returns with the PIN.
	 */
	private void shareOnTwitter() throws TwitterException {
		if (socialHelper.isLoggedIn()) {
			socialHelper.applyAccessToken(twitter);
			twitter.updateStatus(message);
			runOnUiThread(() -> showTweetResult(true, ""));
		} else {
			twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY",
					"YOUR_TWITTER_CONSUMER_SECRET");
			requestToken = twitter.getOAuthRequestToken();
			runOnUiThread(() -> {
				showPinDialog();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(requestToken.getAuthorizationURL())));
			});
		}
	}

	/**
	 * Builds the dialog in code, with a centered input field 200 px wide. The field and this
	 * activity are given to CustomDialogAuthListener, which handles the Ok button.
	 */
	public void showPinDialog() {

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		final EditText txt = new EditText(this);
		txt.setGravity(Gravity.CENTER);
		txt.setHint("Pin Code");
		txt.setWidth(200);
		layout.addView(txt);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(layout).setTitle("Twitter Pin Code Entry")
				.setMessage("Please enter displayed twitter code into the field")
				.setPositiveButton("Ok", new CustomDialogAuthListener(this, txt));

		alertDialog.show();
	}

	/**
	 * Forwards every activity result, whatever its request code, to the facebook session's
	 * authorizeCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = new Bundle();
		bundle.putString("message", savedMessage);
		SocialNetworkManager.facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnFacebook:
			shareOnFacebook();
			break;
		case R.id.BtnTwitter:
			// Twitter4j calls do network I/O, which Android rejects on the UI thread, so they run
			// here. Failures are routed back to the UI thread before any dialog is shown.
			new Thread(() -> {
				try {
					shareOnTwitter();
				}
				catch (Exception e) {
					runOnUiThread(() -> showTweetResult(false, e.getMessage()));
				}
			}).start();

			break;
		case R.id.btnClose:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getCustomDialogLayout());
			// Missing extras throw here, and the outer catch logs the error and finishes.
			Bundle extras = getIntent().getExtras();
			message = extras.getString("message");

			messageView = (TextView) findViewById(R.id.lblMsg);
			messageView.setText(message);

			findViewById(R.id.btnClose).setOnClickListener(this);
			findViewById(R.id.BtnFacebook).setOnClickListener(this);

			findViewById(R.id.BtnTwitter).setOnClickListener(this);

			twitter = new TwitterFactory().getInstance();
			socialHelper = new TwitterSession(this);
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN CustomDialog: " + e.toString());
			finish();
		}
	}

	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_CustomDialog));
		System.gc();
		super.onDestroy();
	}

	boolean paused = false;

	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// Only a resume that follows a pause checks for a launcher package, and a non-empty one is
		// handed to ReportErr.
		if (paused) {
			String packageName = AppUtils.findLauncherPackage(this);
			if ((packageName != null) && (!packageName.equals(""))) {
				openReportError(packageName);
			}
			paused = false;
		}
		super.onResume();
	}
}
