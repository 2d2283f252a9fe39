package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * What PostShoutOut and PostMessage share, as their twin PostShoutOutArmy does it: a text under the
 * stats header, posted by a sender thread; the screen closes once it is posted.
 */
abstract class PostScreen extends RPGParentActivity {
	boolean exiting = false, wasPaused = false, needsRefresh = false;
	final Handler pollHandler = new Handler();
	private final int button, field, root, progress;
	private Thread ticker = null;
	private ProgressDialog progressDialog;
	private String result;

	/** The post button, the text field, the layout's root and the progress message. */
	PostScreen(int button, int field, int root, int progress) {
		this.button = button;
		this.field = field;
		this.root = root;
		this.progress = progress;
	}

	/** Shows the layout and the screen's own parts. */
	abstract void setUp();

	/** The runnable that ticks the header each second. */
	abstract Runnable tickTask();

	/** The thread that posts the message, then shows the result. */
	abstract Thread sender(String message);

	/** The text is posted, before the screen closes. */
	void posted() {
	}

	/** Empty messages and the characters > < & " % [ ] are refused; otherwise the sender thread posts it. */
	private void validate(String message) {
		message = message.trim();
		String error = message.equals("") ? getString(R.string.msg_enter_message) : "";
		for (String ch : new String[] { ">", "<", "&", "\"", "%", "[", "]" })
			if (message.contains(ch))
				error = getString(R.string.msg_invalid_message);
		if (!error.equals("")) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(error)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		} else {
			progressDialog = ProgressDialog.show(this, null, getString(progress) + "...", true, false);
			sender(message).start();
		}
	}

	/** Sends the message URL-encoded as UTF-8; result is "success" or the reason, "" if the call failed. */
	final void send(String endpoint, HashMap<String, String> params, String message) {
		try {
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("message", URLEncoder.encode(message.trim(), "UTF-8"));
			result = ResponseParser.parseResult(ServerApi.sendRequest(endpoint, params), (byte) 1);
		} catch (ServerException e) {
			result = "";
		} catch (UnsupportedEncodingException e) {
			result = "";
		}
	}

	/** Closes the screen once the text is posted; otherwise shows the server's reason. */
	final void showResult() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if ("success".equals(result)) {
			posted();
			Toast.makeText(this, getString(R.string.msg_sent_success), Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, result == null || result.equals("") ? getString(R.string.msg_sent_failed) : result,
					Toast.LENGTH_LONG).show();
		}
	}

	/** The timer texts in the order cash, energy, health, stamina. */
	final void updateTimers() {
		StatsHeader.times(this);
	}

	/** The current energy, health and stamina. */
	final void updateCurrentValues() {
		StatsHeader.vitals(this);
	}

	public void startRefresh() {
		if (ticker == null) {
			ticker = new Thread(tickTask());
			ticker.start();
		}
	}

	public void stopRefresh() {
		if (ticker != null) {
			ticker.interrupt();
			ticker = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			exiting = true;
			finish();
		} else if (id == button) {
			validate(((EditText) findViewById(field)).getText().toString());
		} else {
			StatsHeader.open(this, id);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setUp();
			StatsHeader.listen(this, button);
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				startRefresh();
				StatsHeader.showAll(this);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN " + getClass().getSimpleName() + ": " + e.toString());
			AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(root));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exiting = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		stopRefresh();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		needsRefresh = false;
		super.onRestart();
	}

	@Override
	public void onResume() {
		if (wasPaused) {
			if (!StatsHeader.conflict(this)) {
				startRefresh();
				StatsHeader.showAll(this);
			}
			wasPaused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		needsRefresh = true;
	}
}
