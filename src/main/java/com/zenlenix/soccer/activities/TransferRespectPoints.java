/*
 * Sends respect points to another gang in several steps. A click on btnTransfer posts a task to
 * mainHandler. transfer() then checks the typed amount and starts a thread with the target's id.
 * transferPoints asks the server and keeps the reply in result, and showResult reads result: on
 * "success" it shows a toast and closes the screen, otherwise it shows an alert. The three flags
 * record back presses, pauses and stops.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * Sends an amount of the player's respect points to another gang (extras "targetId" and
 * "targetName"), from the watch list.
 */
public class TransferRespectPoints extends RPGParentActivity {
	/**
	 * exitRequested is set only by the back key. wasPaused is true between onPause and onResume,
	 * and wasStopped between onStop and onRestart.
	 */
	boolean exitRequested = false, wasPaused = false, wasStopped = false;
	/** The respect points to send, read from the field by transfer(). */
	int amount;
	final Handler mainHandler = new Handler();
	/**
	 * Runs showResult on the looper of the thread that built the activity.
	 */
	final Runnable doneRunnable = new Runnable() {
		public void run() {
			showResult();
		}
	};
	private long targetId;
	/**
	 * result stays null until transferPoints runs. After that it holds the parsed reply, or ""
	 * when the request threw ServerException.
	 */
	private String targetName, result;
	private ProgressDialog progressDialog;

	/** Checks the amount, then sends it on a thread behind a progress dialog. */
	final void transfer() {
		// An empty field, text that isn't a whole number, or a number beyond int range becomes 0,
		// so it fails the range check below.
		try {
			amount = Integer.parseInt(((EditText) findViewById(R.id.edtAmount)).getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		// The allowed range is 1 up to the respect points on hand. With 40 points, 40 passes,
		// while 0 or 41 shows the invalid-amount alert.
		if (amount < 1 || amount > GameState.gang.getRespectPoints()) {
			AppUtils.showAlertDialog(this, getString(R.string.msg_invalid_amount));
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_transferring) + "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			// targetId + "" passes the long as decimal text, so 1234 becomes "1234".
			new TransferRespectPointsThread(this, targetId + "").start();
		}
	}

	/** transferRespectPoints.aspx; on success the reply gives the gang's respect points left. */
	final void transferPoints(String targetId, int points) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gangId", GameState.gang.getGangId() + "");
		params.put("targetId", targetId);
		params.put("amount", points + "");
		try {
			result = ResponseParser.parseUpdateResult(ServerApi.request("transferRespectPoints.aspx", params));
		} catch (ServerException e) {
			// A failed request leaves result empty, which showResult turns into the generic
			// failure message.
			result = "";
		}
	}

	/** Sent: a toast and the screen closes; otherwise the reason. */
	final void showResult() {
		// transferPoints must have set result before this runs. Any exception from the dismiss,
		// such as when no dialog was created, is swallowed so the outcome still shows.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// Only the exact text "success" counts as sent. Any other non-empty text is shown to the
		// player as the reason.
		if (result.equals("success")) {
			Toast.makeText(this, getString(R.string.msg_transfer_success, amount, targetName), Toast.LENGTH_LONG)
					.show();
			finish();
		} else {
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_action_failure) : result);
		}
	}

	@Override
	public void onClick(View v) {
		// Only btnTransfer starts a transfer; any other view using this listener, such as
		// btnCancel, closes the screen.
		if (v.getId() == R.id.btnTransfer)
			mainHandler.post(new TransferRespectPointsTask(this));
		else
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and a failure dialog shown instead of ending the
		// screen.
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getTransferRespectPointsLayout());
			// A missing targetId extra becomes 0, and a missing targetName becomes null.
			targetId = getIntent().getLongExtra("targetId", 0);
			targetName = getIntent().getStringExtra("targetName");
			findViewById(R.id.btnTransfer).setOnClickListener(this);
			findViewById(R.id.btnCancel).setOnClickListener(this);
			// With no gang in memory the game starts over at StartGame. Otherwise the header names
			// the target and the respect points on hand.
			if (GameState.gang == null) {
				startActivity(new Intent(this, StartGame.class));
				finish();
			} else {
				((TextView) findViewById(R.id.txtTransferTo)).setText(getString(R.string.msg_transfer_to, targetName,
						GameState.gang.getRespectPoints()));
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN TransferRespectPoints: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_action_failure));
		}
	}

	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_TransferRespectPoints));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event is still passed to the superclass, so back keeps its usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exitRequested = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		wasPaused = false;
		super.onResume();
	}

	@Override
	public void onRestart() {
		wasStopped = false;
		super.onRestart();
	}

	@Override
	public void onStop() {
		wasStopped = true;
		super.onStop();
	}
}
