/*
 * Shows the gang's news list and the actions on each item. reload() and viewGang() each start a
 * worker thread and post the UI step (showNews or showGang) back through handler. The worker
 * writes the news field, which the UI thread then reads. The stopped flag is set in onStop and
 * cleared in onRestart, which also reloads, so a load finishing while the screen is away shows
 * nothing. tickRunnable reposts itself every second from onResume until onPause removes it.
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
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.NewsItem;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.NewsListView;

import java.util.HashMap;
import java.util.List;

/**
 * The gang's news (getNews.aspx) in NewsListView: what other gangs did to it. Punch (8080), fight
 * back (2020) and hitlist (3030) open FightActions against the gang an item is about, view (5050)
 * shows that gang's stats in GangInfoDialog, shout-out (7070) opens PostMessage to it.
 */
public class News extends RPGParentActivity {
	/**
	 * Written on the UI thread and read by worker threads before they post, so it only stops posts
	 * that have not been made yet.
	 */
	boolean stopped = false;
	final Handler handler = new Handler();
	/** The header's timers and current values, each second. */
	final Runnable tickRunnable = new Runnable() {
		public void run() {
			StatsHeader.tick(News.this);
			handler.postDelayed(this, 1000);
		}
	};
	private List<NewsItem> news;
	private ProgressDialog progressDialog;

	/** Loads the news in the background, then shows them unless the screen has gone. */
	private void reload() {
		// Indeterminate and not cancelable, so it stays up until showNews or onStop dismisses it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_load_news) + "...", true, false);
		new Thread(() -> {
			loadNews();
			// Skipped after onStop; onRestart loads the news again anyway.
			if (!stopped)
				handler.post(this::showNews);
		}).start();
	}

	/** news is null when they could not be loaded. */
	final void loadNews() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			news = ResponseParser.parseNews(ServerApi.request("getNews.aspx", params));
		} catch (ServerException e) {
			// Null is the failure marker that showNews checks.
			news = null;
		}
	}

	final void showNews() {
		progressDialog.dismiss();
		// On failure the previous list views stay in place, under the dialog.
		if (news == null) {
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
			return;
		}
		LinearLayout list = (LinearLayout) findViewById(R.id.News_List);
		list.removeAllViews();
		list.addView(new NewsListView(this, news));
	}

	/** Loads the gang's stats in the background, then shows them in GangInfoDialog. */
	private void viewGang(long gangId) {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_load_stats) + "...", true, false);
		new Thread(() -> {
			// Stays null on a ServerException, which showGang reports as a failure.
			Opponent gang = null;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("gangId", GameState.gang.getGangId() + "");
				params.put("targetId", gangId + "");
				gang = ResponseParser.parseGangInfo(ServerApi.request("getGangInfo.aspx", params));
			} catch (ServerException e) {
			}
			// A final copy, because the lambda cannot capture gang, which is reassigned.
			Opponent loaded = gang;
			// Posted even after onStop; showGang dismisses the dialog first and then checks
			// stopped itself.
			handler.post(() -> showGang(loaded));
		}).start();
	}

	private void showGang(Opponent gang) {
		progressDialog.dismiss();
		// The failure toast shows even when the screen is stopped; only opening the dialog waits
		// for stopped to be false.
		if (gang == null) {
			Toast.makeText(this, getString(R.string.msg_load_stats_failed), Toast.LENGTH_LONG).show();
		} else if (!stopped) {
			Intent intent = new Intent(this, GangInfoDialog.class);
			intent.putExtra("gang", gang);
			// Request 1901 gets no handling in onActivityResult, which only reacts to 2002.
			startActivityForResult(intent, 1901);
		}
	}

	/**
	 * The target is the item's gang, its id and title, with the item's bounty; action is the code
	 * onClick picks.
	 */
	private void openFightActions(NewsItem item, byte action) {
		Intent intent = new Intent(this, FightActions.class);
		intent.putExtra("targetName", item.getTitle());
		intent.putExtra("targetId", item.getId());
		intent.putExtra("action", action);
		intent.putExtra("bountyAmount", item.getBounty());
		// The same request code, 2002, as MyGang uses for FightActions, so onActivityResult clears
		// the open flag.
		intent.putExtra("fightFrom", "News");
		intent.putExtra("page", "news");
		startActivityForResult(intent, 2002);
	}

	/** FightActions (2002) has closed: another may open. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2002)
			ActivityRefs.fightActionsOpen = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 8080) {
			AppUtils.logFlurryEvent(TrackingEvents.newsPunch);
			// The action codes are 2 for punch, 4 for fight back, and 1 for hitlist.
			openFightActions((NewsItem) v.getTag(), (byte) 2);
		} else if (id == 2020) {
			AppUtils.logFlurryEvent(TrackingEvents.newsFightback);
			openFightActions((NewsItem) v.getTag(), (byte) 4);
		} else if (id == 3030) {
			AppUtils.logFlurryEvent(TrackingEvents.newsHitlist);
			openFightActions((NewsItem) v.getTag(), (byte) 1);
		} else if (id == 5050) {
			AppUtils.logFlurryEvent(TrackingEvents.newsView);
			viewGang(((NewsItem) v.getTag()).getId());
		} else if (id == 7070) {
			AppUtils.logFlurryEvent(TrackingEvents.newsShoutout);
			// The shout-out button is tagged with a Long gang id, not a NewsItem, so the name is
			// looked up in news; with no match the intent has no targetName, and with several
			// matches the last one wins.
			long gangId = (Long) v.getTag();
			Intent intent = new Intent(this, PostMessage.class);
			intent.putExtra("targetId", gangId);
			for (NewsItem item : news)
				if (item.getId() == gangId)
					intent.putExtra("targetName", item.getTitle());
			startActivity(intent);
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
			setContentView(LayoutProvider.getInstance().getNewsLayout());
			StatsHeader.listen(this);
			// Without a gang, nothing loads; StatsHeader.startOver takes over.
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				StatsHeader.showAll(this);
				reload();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN News: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_News));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(tickRunnable);
		super.onPause();
	}

	/** Back from a fight or a message: the news may have changed. */
	@Override
	public void onRestart() {
		// Cleared before reloading, so the new load is allowed to show its result.
		stopped = false;
		if (GameState.gang != null)
			reload();
		super.onRestart();
	}

	@Override
	public void onResume() {
		// The tick chain starts only when there is a gang and StatsHeader.conflict returns false.
		if (!StatsHeader.conflict(this) && GameState.gang != null) {
			StatsHeader.showAll(this);
			handler.post(tickRunnable);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The dialog is dismissed too, so none is left on screen while the load result is dropped.
		stopped = true;
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
