package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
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
	final Runnable tickRunnable = () -> StatsHeader.tick(this);
	ProgressDialog progressDialog;
	private final Ticker ticker = new Ticker(new ArmiesListTickerLoop(this));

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
		StatsHeader.showAll(this);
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
		} else {
			StatsHeader.open(this, id);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getArmiesListLayout());
			StatsHeader.listen(this);
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_armies) + "...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				ticker.start();
				refreshHeader();
				refreshList();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN ArmiesList: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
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
		ticker.stop();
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
			if (!StatsHeader.conflict(this))
				ticker.start();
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
