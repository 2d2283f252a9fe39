/*
 * Lets the player pick a replacement from one position of the transfer market. onCreate reads
 * MyTeam's extras, widens the budget and income by what the replaced player frees, draws the
 * header, and starts PlayersLoader behind a progress dialog. loadPlayersData fetches the market
 * only when it was not passed in, loadPlayers builds the candidate list, and updatePlayerList
 * shows it or a closing dialog. A select tap checks respect, budget and salary and returns the
 * player. Both exits send allPlayers back.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.model.Position;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.PlayerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The player picker MyTeam opens (request 5001): the transfer market's players of one position,
 * after the squad's player to replace. The chosen player goes back as "newPlayer"; the market
 * ("allPlayers", by squad key) goes back either way, so MyTeam loads it only once.
 */
public class Players extends RPGParentActivity implements View.OnClickListener {
	/** The squad keys by Position ordinal, as in ResponseParser.parseSquad. */
	private static final String[] KEYS = { "goalKeepers", "defenders", "midfielders", "forwards" };
	/**
	 * String ids of the position names, indexed by Position ordinal, used for the info line.
	 */
	private static final int[] ROLES = { R.string.txt_goalkeeper, R.string.txt_defender,
			R.string.txt_midfielder, R.string.txt_forward };

	private Position playerType;
	private long playerIdToReplace;
	/** What the club can spend on the new player: MyTeam's budget and income, with the replaced player's cost and salary. */
	private double availableBudget, availableIncome;
	/**
	 * Both maps are keyed by the KEYS strings.
	 */
	private HashMap<String, List<Player>> myTeam, allPlayers;
	private List<Player> players;
	/**
	 * Null while paused, so onResume knows whether to start a new timer.
	 */
	private Timer tickTimer;
	private ProgressDialog progressDialog;
	private boolean paused = false;

	/**
	 * cancelled is set by close, failed by a setup exception, and finished by onDestroy.
	 */
	boolean cancelled = false, failed = false, finished = false;
	final Handler mainHandler = new Handler();
	final Handler tickHandler = new Handler();
	final Runnable updateTask = new PlayersRefresher(this);
	final Runnable tickRunnable = new PlayersUpdater(this);

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getPlayersLayout());
			// Returns before any listener or loader is set up.
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
				return;
			}
			findViewById(R.id.btnBack).setOnClickListener(this);
			Bundle extras = getIntent().getExtras();
			playerType = (Position) extras.getSerializable("playerType");
			playerIdToReplace = extras.getLong("playerIdToReplace");
			// Example: with an availableBudjet extra of 1000 and a playerTransferCost of 200, the
			// limit is 1200, so the replaced player's cost counts toward the new player.
			availableBudget = extras.getDouble("availableBudjet") + extras.getDouble("playerTransferCost");
			availableIncome = extras.getDouble("availableIncome") + extras.getDouble("playerSalaryToReplace");
			// Unchecked casts from Serializable extras, hence the annotation on the method.
			myTeam = (HashMap<String, List<Player>>) extras.getSerializable("myTeam");
			allPlayers = (HashMap<String, List<Player>>) extras.getSerializable("allPlayers");

			((TextView) findViewById(R.id.txtPlayersInfo)).setText(getString(R.string.txt_players_info,
					getString(ROLES[playerType.ordinal()]), TextFormatter.formatMoney(availableBudget),
					TextFormatter.formatMoney(availableIncome)));
			refreshPlayers();
			// The dialog is shown before the loader starts, so updatePlayerList always has one to
			// dismiss.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_load_players) + "...", true);
			new PlayersLoader(this).start();
		} catch (Exception ex) {
			failed = true;
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Players: " + ex.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_players_failed));
		}
	}

	/** Background: the market from the server, unless MyTeam passed it back from an earlier pick. */
	final void loadPlayersData() {
		// A market passed back by MyTeam is reused without a request.
		if (allPlayers != null)
			return;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", String.valueOf(GameState.gang.getGangId()));
			// On a ServerException, allPlayers stays null; loadPlayers then leaves players null,
			// and updatePlayerList shows the load failure.
			allPlayers = ResponseParser.parseSquad(ServerApi.request("getPlayers.aspx", params), false);
		} catch (ServerException ex) {
		}
	}

	/** The player to replace, then the market's players of the position who are not in the squad. */
	final void loadPlayers() {
		if (allPlayers == null)
			return;
		String key = KEYS[playerType.ordinal()];
		// Without a squad map, no player is excluded and no current player is listed.
		List<Player> squad = myTeam == null ? new ArrayList<Player>() : myTeam.get(key);
		players = new ArrayList<Player>();
		List<Long> squadIds = new ArrayList<Long>();
		// Example: squad ids 7 and 9, replacing 9, give a list that starts with player 9 and then
		// holds the market's players other than 7 and 9.
		for (Player p : squad) {
			squadIds.add(p.getId());
			if (p.getId() == playerIdToReplace)
				players.add(p);
		}
		for (Player p : allPlayers.get(key))
			if (!squadIds.contains(p.getId()))
				players.add(p);
	}

	final void updatePlayerList() {
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
		// A null list means the load failed; an empty list means no players are available. Both
		// show a dialog that cannot be cancelled.
		if (players == null || players.size() == 0) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(getString(players == null ? R.string.msg_load_players_failed : R.string.msg_no_players))
					.setPositiveButton(getString(R.string.txt_ok), new PlayersCloseClick(this))
					.setCancelable(false).show();
			return;
		}
		LinearLayout list = (LinearLayout) findViewById(R.id.Players_List);
		list.removeAllViews();
		list.addView(new PlayerListView(this, players, playerIdToReplace),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** The header: the player's gang's stats and the times to the next cash, energy, health and stamina. */
	final void refreshPlayers() {
		if (GameState.gang != null)
			StatsHeader.showAll(this);
	}

	/** A select button (id 1001, tagged with its Player): the player if the club can pay for him. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			close();
			return;
		}
		if (v.getId() != 1001)
			return;
		Player player = (Player) v.getTag();
		String error = "";
		// The checks run in order and only the first failure is reported; for example, a transfer
		// cost of 1500 against a budget of 1200 gives the budget message.
		if (player.getRpCost() > GameState.gang.getRespect())
			error = getString(R.string.msg_insufficient_respectpoints);
		else if (player.getTransferCost() > availableBudget)
			error = getString(R.string.msg_insufficient_budget);
		else if (player.getSalary() > availableIncome)
			error = getString(R.string.msg_too_high_salaries);
		if (!error.equals("")) {
			AppUtils.showMessageDialog(this, error);
			return;
		}
		Intent data = new Intent();
		data.putExtra("newPlayer", player);
		// The market goes back with the choice, so MyTeam can pass it in next time.
		data.putExtra("allPlayers", allPlayers);
		setResult(RESULT_OK, data);
		finish();
	}

	private void close() {
		cancelled = true;
		// A cancel still returns the market.
		setResult(RESULT_CANCELED, new Intent().putExtra("allPlayers", allPlayers));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			// Returns true, so the key goes no further than close().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		if (paused) {
			// The result is not used here; the call is made only after a pause.
			StatsHeader.conflict(this);
			paused = false;
		}
		// The null check prevents a second timer if onResume runs without an onPause in between.
		if (GameState.gang != null && tickTimer == null) {
			tickTimer = new Timer();
			// First run at once, then once every second.
			tickTimer.scheduleAtFixedRate(new PlayersPingTask(this), 0, 1000);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (tickTimer != null) {
			tickTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so it is dropped and onResume makes a
			// new one.
			tickTimer = null;
		}
		paused = true;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Set before the views are recycled.
		finished = true;
		AppUtils.recycleView(findViewById(R.id.Root_Players));
		super.onDestroy();
	}
}
