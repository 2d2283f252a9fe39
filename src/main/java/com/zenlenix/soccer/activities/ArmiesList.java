package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * The leagues (armies) a gang without one can join: UnderworldArmyView rows, whose join button
 * (550) opens JoinArmy. Opened from the DashBoard while the gang has no league.
 */
public class ArmiesList extends RPGParentActivity {
	boolean paused = false, stopped = false, destroyed = false;
	final Handler handler = new Handler();
	final Runnable updateRunnable = new ArmiesListLoader(this);
	/** The header's timers and current values, each second. */
	final Runnable tickRunnable = new Runnable() {
		public void run() {
			updateTimers();
		}
	};
	ProgressDialog progressDialog;
	private Thread ticker = null;
	private TextView cashTime, energyTime, healthTime, staminaTime;

	/** Fills GameState.armyList from the server; a failed call leaves it as it was. */
	final void loadArmies() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			GameState.armyList = ResponseParser.parseArmies(ServerApi.request("getArmies.aspx", params));
		} catch (ServerException e) {
		}
	}

	/** Reloads the list behind a progress dialog. */
	final void refreshList() {
		GameState.armyList = null;
		((LinearLayout) findViewById(R.id.Army_List)).removeAllViews();
		progressDialog.show();
		new ArmiesCheckThread(this).start();
	}

	/** The header's stats. */
	final void refreshHeader() {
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
	}

	/** The timer texts (cash, energy, health, stamina) and the current energy, health and stamina. */
	final void updateTimers() {
		try {
			String[] times = TextFormatter.getTimerTexts();
			cashTime.setText(times[0]);
			energyTime.setText(times[1]);
			healthTime.setText(times[2]);
			staminaTime.setText(times[3]);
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

	private void reportError(String packageName) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}

	/** The list could not be shown: the message, then OK closes the screen. */
	final void showError() {
		AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
	}

	/** Join (550) opens JoinArmy with the row's army; the header's boxes open their screens. */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 550) {
			Intent intent = new Intent(this, JoinArmy.class);
			intent.putExtra("army", (UnderworldArmy) v.getTag());
			startActivity(intent);
		} else if (id == R.id.btnBack) {
			finish();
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
			setContentView(LayoutProvider.getInstance().getArmiesListLayout());
			for (int id : new int[] { R.id.btnBack, R.id.txtCash, R.id.EnergyBox, R.id.StaminaBox, R.id.HealthBox,
					R.id.GangBox, R.id.ExperienceBox })
				findViewById(id).setOnClickListener(this);
			cashTime = (TextView) findViewById(R.id.txtCashTime);
			energyTime = (TextView) findViewById(R.id.txtEnergyTime);
			healthTime = (TextView) findViewById(R.id.txtHealthTime);
			staminaTime = (TextView) findViewById(R.id.txtStaminaTime);
			if (GameState.gang == null) {
				returnToStart();
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_armies) + "...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				startTicker();
				refreshHeader();
				refreshList();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN ArmiesList: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
		}
	}

	void startTicker() {
		if (ticker == null) {
			ticker = new Thread(new ArmiesListTickerLoop(this));
			ticker.start();
		}
	}

	void stopTicker() {
		if (ticker != null) {
			ticker.interrupt();
			ticker = null;
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		AppUtils.recycleView(findViewById(R.id.Root_ArmiesList));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopped = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		stopTicker();
		paused = true;
		super.onPause();
	}

	/** Back from JoinArmy: a gang that joined a league leaves the list, others see it reloaded. */
	@Override
	public void onRestart() {
		if (GameState.gang == null || GameState.gang.getArmy() != null)
			finish();
		else if (stopped)
			handler.post(new ArmiesRefreshTask(this));
		stopped = false;
		super.onRestart();
	}

	@Override
	public void onResume() {
		if (paused) {
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals(""))
				reportError(packageName);
			else
				startTicker();
			paused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}
}
