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
import com.geniteam.roleplayinggame.model.WallPost;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.WallView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The posts on the gang's wall (getWall.aspx) in WallView, newest at the top, a page at a time:
 * more (2003) adds older posts, reply (2020, the post's id) opens PostMessage to the post's writer,
 * delete (3030, the writer's id) removes that gang's posts from the wall (deleteWallPost.aspx).
 */
public class MyWall extends RPGParentActivity {
	boolean stopped = false;
	final Handler handler = new Handler();
	/** The header's timers and current values, each second. */
	final Runnable tickRunnable = new Runnable() {
		public void run() {
			StatsHeader.tick(MyWall.this);
			handler.postDelayed(this, 1000);
		}
	};
	private List<WallPost> posts = new ArrayList<WallPost>();
	private int page = 0;
	/** Why the last load or delete failed, null if it did not. */
	private String error;
	private ProgressDialog progressDialog;

	/** Runs the work in the background behind a progress dialog, then shows the wall unless the screen has gone. */
	private void inBackground(int message, Runnable work) {
		progressDialog = ProgressDialog.show(this, null, getString(message) + "...", true, false);
		new Thread(() -> {
			work.run();
			if (!stopped)
				handler.post(this::showWall);
		}).start();
	}

	/**
	 * Loads the newest page, or with more the page of older posts; WallView shows the list from its
	 * end, so older posts go before the others.
	 */
	final void loadWall(boolean more) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("page", (more ? page + 1 : 1) + "");
			List<WallPost> list = ResponseParser.parseWall(ServerApi.request("getWall.aspx", params));
			if (more)
				list.addAll(posts);
			posts = list;
			page = more ? page + 1 : 1;
			error = null;
		} catch (ServerException e) {
			error = getString(R.string.msg_load_failure);
		}
	}

	/** Removes the posts the gang wrote from the wall, then loads the newest page again. */
	final void deletePosts(long ownerId) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("ownerId", ownerId + "");
			error = ResponseParser.parseResult(ServerApi.request("deleteWallPost.aspx", params), (byte) 1);
		} catch (ServerException e) {
			error = getString(R.string.msg_action_failure);
		}
		if (error.equals("success"))
			loadWall(false);
	}

	final void showWall() {
		progressDialog.dismiss();
		if (error != null)
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		LinearLayout list = (LinearLayout) findViewById(R.id.Wall_List);
		list.removeAllViews();
		list.addView(new WallView(this, posts));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 2003) {
			inBackground(R.string.msg_load_wall, () -> loadWall(true));
		} else if (id == 2020) {
			AppUtils.logFlurryEvent(TrackingEvents.myWallReply);
			Intent intent = new Intent(this, PostMessage.class);
			for (WallPost post : posts)
				if (post.getId() == (Long) v.getTag()) {
					intent.putExtra("targetId", post.getOwnerId());
					intent.putExtra("targetName", post.getTitle());
				}
			startActivity(intent);
		} else if (id == 3030) {
			AppUtils.logFlurryEvent(TrackingEvents.myWallDelete);
			long ownerId = (Long) v.getTag();
			inBackground(R.string.msg_deleting_posts, () -> deletePosts(ownerId));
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
			setContentView(LayoutProvider.getInstance().getMyWallLayout());
			StatsHeader.listen(this);
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
			} else {
				StatsHeader.showAll(this);
				inBackground(R.string.msg_load_wall, () -> loadWall(false));
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN MyWall: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_MyWall));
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

	/** Back from another screen: the newest posts, also when a load finished meanwhile. */
	@Override
	public void onRestart() {
		stopped = false;
		if (GameState.gang != null)
			inBackground(R.string.msg_load_wall, () -> loadWall(false));
		super.onRestart();
	}

	@Override
	public void onResume() {
		if (!StatsHeader.conflict(this) && GameState.gang != null) {
			StatsHeader.showAll(this);
			handler.post(tickRunnable);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
