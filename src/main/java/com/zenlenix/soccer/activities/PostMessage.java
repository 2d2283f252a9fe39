package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Sends a message to another gang's wall (sendMessage.aspx); the twin of PostShoutOutArmy. The
 * extras are the gang's "targetId" (long) and "targetName".
 */
public class PostMessage extends RPGParentActivity {
	boolean exiting = false, wasPaused = false, needsRefresh = false;
	final Handler uiHandler = new Handler(), pollHandler = new Handler();
	final Runnable updateTask = new PostMessageUpdater(this), refreshTask = new PostMessageRefresher(this);
	private long targetId;
	private Thread ticker = null;
	private ProgressDialog progressDialog;
	private String result;
	private TextView cashTime, energyTime, healthTime, staminaTime;

	/** Empty messages and the characters > < & " % [ ] are refused; otherwise the sender thread posts it. */
	private void validateAndSend(String message) {
		message = message.trim();
		String error = message.equals("") ? getString(R.string.msg_enter_message) : "";
		for (String ch : new String[] { ">", "<", "&", "\"", "%", "[", "]" })
			if (message.contains(ch))
				error = getString(R.string.msg_invalid_message);
		if (!error.equals("")) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(error)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		} else {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_sending_message) + "...", true, false);
			new PostMessageSender(this, message).start();
		}
	}

	/** Sends the message URL-encoded as UTF-8; result is "success" or the reason, "" if the call failed. */
	final void sendMessage(String message) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("targetId", targetId + "");
			params.put("message", URLEncoder.encode(message.trim(), "UTF-8"));
			result = ResponseParser.parseResult(ServerApi.sendRequest("sendMessage.aspx", params), (byte) 1);
		} catch (ServerException e) {
			result = "";
		} catch (UnsupportedEncodingException e) {
			result = "";
		}
	}

	/** Closes the screen once the message is sent; otherwise shows the server's reason. */
	final void showResult() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if ("success".equals(result)) {
			Toast.makeText(this, getString(R.string.msg_sent_success), Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, result == null || result.equals("") ? getString(R.string.msg_sent_failed) : result,
					Toast.LENGTH_LONG).show();
		}
	}

	private void updateStats() {
		Opponent gang = GameState.gang;
		((TextView) findViewById(R.id.txtCash)).setText(TextFormatter.formatCash(gang.getCash()));
		((TextView) findViewById(R.id.txtGangName)).setText(gang.getName());
		((TextView) findViewById(R.id.txtLevel)).setText(gang.getLevel() + "");
		((TextView) findViewById(R.id.txtMaxEnergy)).setText("/" + gang.getMaxEnergy());
		((TextView) findViewById(R.id.txtMaxHealth)).setText("/" + gang.getMaxHealth());
		((TextView) findViewById(R.id.txtMaxStamina)).setText("/" + gang.getMaxStamina());
		((TextView) findViewById(R.id.txtGangSize)).setText(gang.getGangSize() + "");
		ProgressBar levelProgress = (ProgressBar) findViewById(R.id.levelProgress);
		levelProgress.setMax(gang.getNextLevelExperience());
		levelProgress.setProgress(gang.getExperience());
		((TextView) findViewById(R.id.txtExpPoints)).setText("(" + gang.getExperience() + "/"
				+ gang.getNextLevelExperience() + ")");
		updateTimers();
		updateCurrentValues();
	}

	/** The timer texts in the order cash, energy, health, stamina. */
	final void updateTimers() {
		try {
			String[] times = TextFormatter.getTimerTexts();
			cashTime.setText(times[0]);
			energyTime.setText(times[1]);
			healthTime.setText(times[2]);
			staminaTime.setText(times[3]);
		} catch (Exception e) {
		}
	}

	/** The current energy, health and stamina. */
	final void updateCurrentValues() {
		try {
			int[] values = TextFormatter.getCurrentValues();
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(values[0] + "");
			((TextView) findViewById(R.id.txtCurrentHealth)).setText(values[1] + "");
			((TextView) findViewById(R.id.txtCurrentStamina)).setText(values[2] + "");
		} catch (Exception e) {
		}
	}

	private void returnToStart() {
		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	public void startRefresh() {
		if (ticker == null) {
			ticker = new Thread(new PostMessageTicker(this));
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
		} else if (id == R.id.btn_PostMessage) {
			validateAndSend(((EditText) findViewById(R.id.txtPostMessage)).getText().toString());
		} else if (id == R.id.ExperienceBox) {
			Intent intent = new Intent(this, GangInfoDialog.class);
			intent.putExtra("gang", GameState.gang);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, id == R.id.txtCash ? Bank.class : id == R.id.HealthBox ? Doctor.class
					: id == R.id.GangBox ? Recruit.class : GodfatherNew.class));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getPostMessageLayout());
			for (int id : new int[] { R.id.btnBack, R.id.btn_PostMessage, R.id.txtCash, R.id.EnergyBox,
					R.id.StaminaBox, R.id.HealthBox, R.id.GangBox, R.id.ExperienceBox })
				findViewById(id).setOnClickListener(this);
			targetId = getIntent().getLongExtra("targetId", 0);
			((TextView) findViewById(R.id.labelPostMessage)).setText(getString(R.string.txt_message_to,
					getIntent().getStringExtra("targetName")));
			cashTime = (TextView) findViewById(R.id.txtCashTime);
			energyTime = (TextView) findViewById(R.id.txtEnergyTime);
			healthTime = (TextView) findViewById(R.id.txtHealthTime);
			staminaTime = (TextView) findViewById(R.id.txtStaminaTime);
			if (GameState.gang == null) {
				returnToStart();
			} else {
				startRefresh();
				updateStats();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN PostMessage: " + e.toString());
			AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_PostMessage));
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
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				Intent intent = new Intent(this, ReportErr.class);
				intent.putExtra("packageName", packageName);
				startActivity(intent);
				finish();
			} else {
				startRefresh();
				updateStats();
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
