/*
 * Lists the shout-outs of the gang's league and lets the player post, page, refresh and act on a
 * sender. Each load shows the progress dialog and starts a helper thread, and updateShoutOutViews
 * later dismisses the dialog and rebuilds the list from shoutOuts, where null means the load
 * failed and an empty list means there are none. fetchShoutOuts builds each result in a fresh list
 * and stores it only on success.
 */
package com.zenlenix.soccer.activities;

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
import com.geniteam.roleplayinggame.model.Shoutout;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ShoutOutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shout-outs of the gang's league (army), newest first, in a ShoutOutView. Shout opens
 * PostShoutOutArmy (the list reloads when the player comes back), Refresh reloads, more (2003)
 * loads the next page; message (6060) and hitlist (1950) act on a shout-out's sender. Opened from
 * the DashBoard while the gang has a league.
 */
public class ArmyShoutOut extends RPGParentActivity {
	/**
	 * exitRequested is set by the back key, wasPaused tells onResume that a pause came first, and
	 * wasStopped is set in onStop and cleared in onRestart.
	 */
	boolean exitRequested = false, wasPaused = false, wasStopped = false;
	/** Set while a shout-out is being posted. */
	private volatile boolean busy = false;
	final Handler mainHandler = new Handler(), uiHandler = new Handler(), tickHandler = new Handler();
	/**
	 * updateRunnable and loadRunnable name this one object, which redraws the list; it touches
	 * views, so it must run on the UI thread.
	 */
	final Runnable updateRunnable = new Runnable() {
		public void run() {
			updateShoutOutViews();
		}
	}, loadRunnable = updateRunnable;
	final Runnable updateTask = new ArmyShoutOutTask(this);
	final Runnable tickerRunnable = () -> StatsHeader.tick(this);
	/**
	 * Null after a failed first page, otherwise the pages loaded so far, replaced as a whole on
	 * each successful load.
	 */
	private List<Shoutout> shoutOuts;
	private ProgressDialog progressDialog;
	private final Ticker ticker = new Ticker(new ArmyShoutOutTickerTask(this));

	/**
	 * Off the UI thread: the league's shout-outs, the first page or (more) the next page after those
	 * shown. A failed first page leaves none (null); a failed next page keeps those shown.
	 */
	static void fetchShoutOuts(ArmyShoutOut owner, boolean more) {
		List<Shoutout> list = new ArrayList<Shoutout>();
		// Only a next-page load starts from a copy of the shown items; a first page starts empty.
		if (more && owner.shoutOuts != null)
			list.addAll(owner.shoutOuts);
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			// Needs a gang that has a league, since getArmy() is used unchecked.
			params.put("armyId", GameState.gang.getArmy().getId() + "");
			// start is the count already held: 0 for a first page, or 20 when 20 are shown and
			// more is set, so the reply is appended after them.
			params.put("start", list.size() + "");
			list.addAll(ResponseParser.parseArmyShoutOuts(ServerApi.request("getArmyShoutOuts.aspx", params)));
			// Stored only once the request and the parse both succeed.
			owner.shoutOuts = list;
		} catch (ServerException e) {
			// Null is what updateShoutOutViews shows as the load-failed message.
			if (!more)
				owner.shoutOuts = null;
		}
	}

	/** The next page of shout-outs (more, 2003). */
	final void loadData() {
		fetchShoutOuts(this, true);
	}

	/**
	 * Static, so code outside the instance can set the private flag.
	 */
	static void setBusy(ArmyShoutOut owner, boolean busy) {
		owner.busy = busy;
	}

	final void sendShout() {
		AppUtils.logFlurryEvent(TrackingEvents.underworldShoutOutShout);
		startActivity(new Intent(this, PostShoutOutArmy.class));
	}

	/**
	 * For example, null shows the load-failed text, an empty list shows the no-shout-outs text
	 * over an empty ShoutOutView, and a filled list hides the text. Shout is enabled only while
	 * busy is false.
	 */
	final void updateShoutOutViews() {
		try {
			// Any error from dismissing is ignored, so the list is still rebuilt.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		LinearLayout list = (LinearLayout) findViewById(R.id.ShoutOut_List);
		list.removeAllViews();
		TextView result = (TextView) findViewById(R.id.txtShoutOutResult);
		result.setText(shoutOuts == null ? R.string.msg_load_army_shoutouts_failed : R.string.msg_no_army_shoutouts);
		result.setVisibility(shoutOuts == null || shoutOuts.isEmpty() ? View.VISIBLE : View.GONE);
		if (shoutOuts != null)
			list.addView(new ShoutOutView(this, shoutOuts));
		findViewById(R.id.btnShout).setEnabled(!busy);
	}

	/** The first page again, behind the progress dialog. */
	private void reload() {
		progressDialog.show();
		new ArmyShoutOutHideThread(this).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnShout) {
			if (!busy)
				new ArmyShoutOutSender(this).start();
		} else if (id == R.id.btnRefresh) {
			AppUtils.logFlurryEvent(TrackingEvents.underworldShoutOutRefresh);
			reload();
		} else if (id == 2003) {
			progressDialog.show();
			new ArmyShoutOutLoadThread(this).start();
		} else if (id == 6060) {
			Intent intent = new Intent(this, PostMessage.class);
			// The tag holds the sender id as an Integer, passed on as a long.
			intent.putExtra("targetId", ((Integer) v.getTag()).longValue());
			startActivity(intent);
		} else if (id == 1950) {
			// The tag is the whole Shoutout; its title and sender id become the fight target.
			Shoutout shoutOut = (Shoutout) v.getTag();
			Intent intent = new Intent(this, FightActions.class);
			intent.putExtra("targetName", shoutOut.getTitle());
			intent.putExtra("targetId", (long) shoutOut.getSenderId());
			intent.putExtra("action", (byte) 1);
			intent.putExtra("bountyAmount", 0d);
			intent.putExtra("fightFrom", "ArmyShoutOut");
			intent.putExtra("page", "shoutout");
			startActivityForResult(intent, 2002);
		} else {
			StatsHeader.open(this, id);
		}
	}

	/** FightActions (2002) has closed: another may open. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2002)
			ActivityRefs.fightActionsOpen = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getArmyShoutOutLayout());
			StatsHeader.listen(this, R.id.btnShout, R.id.btnRefresh);
			// Without a gang, nothing else is set up.
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				((TextView) findViewById(R.id.labelArmyShoutOut)).setText(GameState.gang.getArmy().getName());
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_army_shoutouts) + "...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				ticker.start();
				StatsHeader.showAll(this);
				reload();
			}
		} catch (Exception e) {
			// Any setup failure, a gang without a league included, is logged and shown as the
			// load-failed message.
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN ArmyShoutOut: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_army_shoutouts_failed));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_ArmyShoutOut));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRequested = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		ticker.stop();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		wasStopped = false;
		super.onRestart();
	}

	/** Back from PostShoutOutArmy (busy), the list reloads to show the new shout-out. */
	@Override
	public void onResume() {
		if (wasPaused) {
			wasPaused = false;
			if (!StatsHeader.conflict(this)) {
				ticker.start();
				StatsHeader.showAll(this);
				// busy is cleared before reload, so the redrawn list enables Shout again.
				if (busy) {
					setBusy(this, false);
					reload();
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		wasStopped = true;
	}
}
