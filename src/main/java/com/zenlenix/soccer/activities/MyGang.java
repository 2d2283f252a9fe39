/*
 * Shows the gang's watch list and runs the watch-list actions on a tapped gang. send() starts a
 * worker thread that may run one request, always fetches getWatchList.aspx, and writes the shared
 * fields result and watchList. It then posts displayRunnable so that showWatchList reads those
 * fields on the UI thread. The ticker posts tickRunnable once a second to refresh the header;
 * onCreate and onResume start it and onPause stops it. Row taps go through onClick to a dialog,
 * and act() maps the picked index to a screen or a request.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;
import java.util.List;

/**
 * My Gang: the watch list, the gangs the player keeps an eye on. A gang is added by its friend
 * code; tapping one offers the watch-list actions (R.array.watch_list_actions), each opening the
 * screen it names. Opened from the DashBoard.
 */
public class MyGang extends RPGParentActivity {
	/** The TrackingEvents label of each action, in the order of R.array.watch_list_actions. */
	private static final String[] EVENTS = { TrackingEvents.watchListActionDetails,
			TrackingEvents.watchListActionRemove, TrackingEvents.watchListActionMessage,
			TrackingEvents.watchListActionAdd2HL, TrackingEvents.watchListActionPunch,
			TrackingEvents.watchListActionFight, TrackingEvents.watchListActionChallenge,
			TrackingEvents.watchListActionSuicide, TrackingEvents.watchListActionTransferRP };
	/** The FightActions action of add to hitlist, punch, fight and suicide (actions 3, 4, 5 and 7). */
	private static final byte[] FIGHT_ACTIONS = { 0, 0, 0, 1, 2, 3, 0, 5 };
	/**
	 * Set only by onPause, so onResume redoes the header only when coming back, not on the first
	 * resume after onCreate has already started the ticker.
	 */
	private boolean paused = false;
	private final Handler handler = new Handler();
	private List<Opponent> watchList;
	private String result;
	private ProgressDialog progressDialog;
	/**
	 * Posted through handler, so StatsHeader.tick runs on the UI thread, not on the ticker's
	 * thread.
	 */
	private final Runnable tickRunnable = () -> StatsHeader.tick(this);
	/** Posts the header's timers and current values each second while the screen shows. */
	private final Ticker ticker = new Ticker(() -> {
		// An interrupt during sleep throws InterruptedException, which the empty catch turns into
		// the end of this loop.
		try {
			while (true) {
				handler.post(tickRunnable);
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
		}
	});
	private final Runnable displayRunnable = new Runnable() {
		public void run() {
			showWatchList();
		}
	};

	/** Sends the request (if any) and reloads the watch list on a thread, then shows it. */
	private void send(final String endpoint, final HashMap<String, String> params) {
		// Kept in a field so that showWatchList, which runs later from the handler, can dismiss
		// it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_load_watch_list) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread() {
			public void run() {
				// Starts as "success", so a plain reload (endpoint null) never reports a failure.
				result = "success";
				try {
					if (endpoint != null)
						result = ResponseParser.parseResult(ServerApi.request(endpoint, params));
				} catch (ServerException e) {
					// An empty string marks a server failure; showWatchList turns it into the
					// generic failure message, and shows any other non-success text as it is.
					result = "";
				}
				try {
					// The list is fetched again even after a failed action, so the screen shows
					// the server's current list.
					watchList = ResponseParser.parseGangList(ServerApi.request("getWatchList.aspx", params(0)));
				} catch (ServerException e) {
					watchList = null;
				}
				// Hands over to the UI thread; result and watchList must already be written.
				handler.post(displayRunnable);
			}
		}.start();
	}

	/** The player's gangId, and the targetId when not 0. */
	private static HashMap<String, String> params(long targetId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// With targetId 0, as for the list fetch and for adding a gang, only gangId is sent.
		params.put("gangId", GameState.gang.getGangId() + "");
		if (targetId != 0)
			params.put("targetId", targetId + "");
		return params;
	}

	/** One button a gang, after the failure of a request if there was one. */
	private void showWatchList() {
		try {
			// Any exception from dismiss is ignored, so the list is still built.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (isFinishing())
			return;
		if (!result.equals("success"))
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_action_failure) : result);
		LinearLayout list = (LinearLayout) findViewById(R.id.WatchList_List);
		list.removeAllViews();
		TextView message = (TextView) findViewById(R.id.txtWatchListResult);
		// A null list shows the load-failure text and an empty list shows the empty text; a
		// non-empty list hides the message.
		message.setText(watchList == null ? R.string.msg_load_watch_list_failed : R.string.msg_watch_list_empty);
		message.setVisibility(watchList == null || watchList.isEmpty() ? View.VISIBLE : View.GONE);
		if (watchList != null)
			for (Opponent gang : watchList) {
				Button row = new Button(this);
				row.setText(getString(R.string.txt_gang_row, gang.getName(), gang.getLevel()));
				// The Opponent tag is what lets onClick tell a row apart from the layout's
				// buttons.
				row.setTag(gang);
				row.setOnClickListener(this);
				list.addView(row);
			}
	}

	/**
	 * The action picked for the gang, in the order of R.array.watch_list_actions; Message and
	 * Challenge open PostMessage.
	 */
	private void act(Opponent gang, int action) {
		// EVENTS has 9 entries, so index 9 logs nothing.
		if (action < EVENTS.length)
			AppUtils.logFlurryEvent(EVENTS[action]);
		// Indexes 2 and 6 map to PostMessage, 8 to TransferRespectPoints, 9 to FreeGifts, and all
		// others to FightActions; the branches below handle 0 and 1 before the intent is used.
		Class<?> screen = action == 2 || action == 6 ? PostMessage.class : action == 8 ? TransferRespectPoints.class
				: action == 9 ? FreeGifts.class : FightActions.class;
		Intent intent = new Intent(this, screen).putExtra("targetId", gang.getId()).putExtra("targetName",
				gang.getName());
		// Details opens GangInfoDialog with the row's own Opponent, without a server call.
		if (action == 0) {
			startActivity(new Intent(this, GangInfoDialog.class).putExtra("gang", gang));
		} else if (action == 1) {
			// The remove request goes through send, so the list reloads afterwards.
			send("removeFromWatchList.aspx", params(gang.getId()));
		} else if (screen == FightActions.class) {
			// Maps the index through FIGHT_ACTIONS: 3 gives 1, 4 gives 2, 5 gives 3, and 7 gives
			// 5.
			intent.putExtra("action", FIGHT_ACTIONS[action]).putExtra("bountyAmount", gang.getBounty())
					.putExtra("fightFrom", "MyGang");
			// A FightActions screen is not opened while the flag is set; onActivityResult clears
			// the flag for request 2002.
			if (!ActivityRefs.fightActionsOpen)
				startActivityForResult(intent, 2002);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checked before the ids, because row buttons are made in code and identified by their
		// tag.
		if (v.getTag() instanceof Opponent) {
			final Opponent gang = (Opponent) v.getTag();
			new AlertDialog.Builder(this).setTitle(gang.getName())
					.setItems(R.array.watch_list_actions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							act(gang, which);
						}
					}).show();
		} else if (id == R.id.btnAddToWatchList) {
			// Trimmed, so a code made only of spaces counts as blank and gets the prompt.
			String code = ((EditText) findViewById(R.id.edtFriendCode)).getText().toString().trim();
			if (code.equals("")) {
				AppUtils.showAlertDialog(this, getString(R.string.msg_enter_fricode));
			} else {
				AppUtils.logFlurryEvent(TrackingEvents.watchListAdd);
				HashMap<String, String> params = params(0);
				// The code is passed through ServerApi.encode before it is sent.
				params.put("friendCode", ServerApi.encode(code));
				send("addToWatchList.aspx", params);
			}
		} else if (id == R.id.btnBack) {
			finish();
		} else {
			// Any other id is handed to the stats header.
			StatsHeader.open(this, id);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getMyGangLayout());
			StatsHeader.listen(this, R.id.btnAddToWatchList);
			// Without a gang, StatsHeader.startOver runs; otherwise the header is drawn, the
			// ticker starts, and send(null, null) loads the list with no action.
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				StatsHeader.showAll(this);
				ticker.start();
				send(null, null);
			}
		} catch (Exception e) {
			// A failure anywhere in setup is logged and shown as the list-load failure.
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN MyGang: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_watch_list_failed));
		}
	}

	/** A fight action closed: FightActions may open again, and the stats may have changed. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2002 is the request code act() uses for FightActions.
		if (requestCode == 2002)
			ActivityRefs.fightActionsOpen = false;
		// The header is redrawn after any result, because a fight may have changed the stats.
		StatsHeader.showAll(this);
	}

	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_MyGang));
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Stopped here and restarted in onResume, so the header does not tick while the screen is
		// hidden.
		ticker.stop();
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (paused) {
			// The header and ticker restart only when StatsHeader.conflict returns false; paused
			// is cleared either way.
			if (!StatsHeader.conflict(this)) {
				StatsHeader.showAll(this);
				ticker.start();
			}
			paused = false;
		}
		super.onResume();
	}
}
