package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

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
 * The shout-outs of all gangs (getShoutOuts.aspx) in ShoutOutView, a page at a time: more (2003)
 * adds the next page, message (6060) opens PostMessage to the sender, hitlist (1950) FightActions'
 * add to hitlist; Shout opens PostShoutOut. While auto refresh is on (until more is used), the
 * first page reloads every minute.
 */
public class ShoutOut extends RPGParentActivity {
	private static final int RELOAD_SECONDS = 60, POST_REQUEST = 2040;
	boolean exitRequested = false, wasPaused = false, wasStopped = false;
	final Handler mainHandler = new Handler(), tickHandler = new Handler();
	final Runnable updateRunnable = new ShoutOutUpdater(this);
	final Runnable refreshRunnable = new ShoutOutToggleRunnable(this);
	final Runnable tickerRunnable = new ShoutOutRefresher(this);
	private final Ticker ticker = new Ticker(new ShoutOutTickerTask(this));
	private ProgressDialog progressDialog;
	private List<Shoutout> shouts = new ArrayList<Shoutout>();
	private int page = 0, idleSeconds = 0;
	private boolean autoRefresh = true, failed = false;
	private volatile boolean loading = false;

	/** Loads the first page, or with more the page after those shown; failed tells how it went. */
	final void fetchShouts(boolean more) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("page", (more ? page + 1 : 1) + "");
			List<Shoutout> list = ResponseParser.parseShoutOuts(ServerApi.request("getShoutOuts.aspx", params));
			if (more)
				list.addAll(0, shouts);
			shouts = list;
			page = more ? page + 1 : 1;
			failed = false;
		} catch (ServerException e) {
			failed = true;
		}
		loading = false;
	}

	/** The refresh button's reload of the first page, on ShoutOutRefreshThread. */
	final void refreshData() {
		fetchShouts(false);
	}

	/** Shows the shout-outs after a refresh, and turns the reload every minute on or off. */
	final void setAutoRefresh(boolean on) {
		autoRefresh = on;
		idleSeconds = 0;
		loadShouts();
	}

	/** Puts the loaded shout-outs on the screen; ShoutOutView adds the more button. */
	final void loadShouts() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (failed)
			Toast.makeText(this, getString(R.string.msg_load_failure), Toast.LENGTH_SHORT).show();
		LinearLayout list = (LinearLayout) findViewById(R.id.ShoutOut_List);
		list.removeAllViews();
		list.addView(new ShoutOutView(this, shouts));
	}

	/** Each second: counts down to the next reload of the first page, and starts it. */
	final void loadData() {
		if (autoRefresh && !loading && ++idleSeconds >= RELOAD_SECONDS) {
			idleSeconds = 0;
			startLoad(new ShoutOutHideThread(this), false);
		}
	}

	/** Each second: the header's timers and current energy, health and stamina. */
	final void updateViews() {
		StatsHeader.tick(this);
	}

	/** Starts a load unless one is running. */
	private void startLoad(Thread thread, boolean showProgress) {
		if (loading)
			return;
		loading = true;
		if (showProgress)
			progressDialog.show();
		thread.start();
	}

	private String senderName(int senderId) {
		for (Shoutout shout : shouts)
			if (shout.getSenderId() == senderId)
				return shout.getTitle();
		return "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 2003) {
			autoRefresh = false;
			startLoad(new ShoutOutShowThread(this), true);
		} else if (id == 6060) {
			int senderId = (Integer) v.getTag();
			Intent intent = new Intent(this, PostMessage.class);
			intent.putExtra("targetId", (long) senderId);
			intent.putExtra("targetName", senderName(senderId));
			startActivity(intent);
		} else if (id == 1950) {
			Shoutout shout = (Shoutout) v.getTag();
			Intent intent = new Intent(this, FightActions.class);
			intent.putExtra("targetName", shout.getTitle());
			intent.putExtra("targetId", (long) shout.getSenderId());
			intent.putExtra("action", (byte) 1);
			intent.putExtra("bountyAmount", shout.getBounty());
			intent.putExtra("fightFrom", "ShoutOut");
			intent.putExtra("page", "shoutout");
			startActivityForResult(intent, 2002);
		} else if (id == R.id.btnShout) {
			AppUtils.logFlurryEvent(TrackingEvents.shoutOutShout);
			startActivityForResult(new Intent(this, PostShoutOut.class), POST_REQUEST);
		} else if (id == R.id.btnRefresh) {
			AppUtils.logFlurryEvent(TrackingEvents.shoutOutRefresh);
			startLoad(new ShoutOutRefreshThread(this), true);
		} else if (id == R.id.btnBack) {
			exitRequested = true;
			finish();
		} else {
			StatsHeader.open(this, id);
		}
	}

	/** A posted shout-out shows at once: the first page is loaded again. A closed FightActions (2002) lets another open. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2002)
			ActivityRefs.fightActionsOpen = false;
		if (requestCode == POST_REQUEST && resultCode == RESULT_OK)
			startLoad(new ShoutOutRefreshThread(this), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getShoutOutLayout());
			StatsHeader.listen(this, R.id.btnRefresh, R.id.btnShout);
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_shoutouts) + "...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				ticker.start();
				StatsHeader.showAll(this);
				startLoad(new ShoutOutHideThread(this), true);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN ShoutOut: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_ShoutOut));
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

	/** Back from another screen: the header again, and the list a load finished meanwhile. */
	@Override
	public void onResume() {
		if (wasPaused) {
			wasPaused = false;
			if (!StatsHeader.conflict(this)) {
				ticker.start();
				StatsHeader.showAll(this);
				if (!loading)
					loadShouts();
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
