/*
 * Shows the members of one league, passed as the serialized "army" extra, and lets the gang join
 * it by entering the league's secret code. onCreate opens an uncancelable progress dialog and runs
 * JoinArmyLoadTask on a new thread; loadArmy fetches the members off the UI thread and posts
 * refreshTask to the handler. join sends the trimmed code on its own thread and posts joinTask,
 * which calls showJoinResult on the UI thread; joinResult is the value the two threads share. The
 * same progressDialog object is reused for loading and joining, so it must exist before the join
 * button is used.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;
import java.util.List;

/**
 * A league's (army's) members, and joining it with its secret code. Opened from ArmiesList with the
 * army as extra "army"; a gang that joins goes on to the league's shout-outs.
 */
public class JoinArmy extends RPGParentActivity {
	/**
	 * UI-thread handler that both worker threads post their result tasks to.
	 */
	final Handler handler = new Handler();
	final Runnable refreshTask = new JoinArmyRefreshTask(this);
	/**
	 * Posted from the join thread so that the result is shown on the UI thread.
	 */
	private final Runnable joinTask = new Runnable() {
		public void run() {
			showJoinResult();
		}
	};
	private UnderworldArmy army;
	private List<Opponent> members;
	private String joinResult;
	private ProgressDialog progressDialog;

	private HashMap<String, String> params() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both requests identify the gang and the league, so GameState.gang and army must both be
		// set.
		params.put("gangId", GameState.gang.getGangId() + "");
		params.put("armyId", army.getId() + "");
		return params;
	}

	/** Off the UI thread: the members from the server (null when they could not be loaded), then refreshTask. */
	final void loadArmy() {
		// Reset first so a failed request leaves null, which updateViews reports as a load
		// failure.
		members = null;
		try {
			members = ResponseParser.parseArmyMembers(ServerApi.request("getArmyMembers.aspx", params()));
		} catch (ServerException e) {
		}
		// Nothing is posted once the activity is finishing, so no view work runs on a closing
		// screen.
		if (!isFinishing())
			handler.post(refreshTask);
	}

	/** One row per member: name and level. */
	final void refreshMembers() {
		LinearLayout list = (LinearLayout) findViewById(R.id.Army_Members);
		list.removeAllViews();
		if (members != null)
			for (Opponent member : members) {
				TextView row = new TextView(this);
				// Rows are plain TextViews built in code and coloured white here.
				row.setTextColor(Color.WHITE);
				row.setText(getString(R.string.txt_army_member, member.getName(), member.getLevel()));
				list.addView(row);
			}
	}

	/**
	 * Closes the load dialog and sets the title to either the failure text or the league name with
	 * its member count, for example the name and 12 for twelve members.
	 */
	final void updateViews() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.txtArmyName)).setText(members == null ? getString(R.string.msg_load_army_members_failed)
				: getString(R.string.txt_army_members, army.getName(), members.size()));
	}

	private void join() {
		final String code = ((EditText) findViewById(R.id.edtSecretCode)).getText().toString().trim();
		// An empty or all-space code is refused before any request is made.
		if (code.equals("")) {
			AppUtils.showAlertDialog(this, getString(R.string.msg_enter_army_code));
			return;
		}
		AppUtils.logFlurryEvent(TrackingEvents.underworldJoin);
		// Reuses the dialog from onCreate with a new message instead of creating another.
		progressDialog.setMessage(getString(R.string.msg_joining_army) + "...");
		progressDialog.show();
		new Thread() {
			public void run() {
				// Starts empty so a ServerException, which is swallowed, reads as the generic join
				// failure.
				joinResult = "";
				try {
					HashMap<String, String> params = params();
					// The code goes through ServerApi.encode before it is sent; the other
					// parameters do not.
					params.put("secretCode", ServerApi.encode(code));
					joinResult = ResponseParser.parseArmyResult(ServerApi.request("joinArmy.aspx", params));
				} catch (ServerException e) {
				}
				if (!isFinishing())
					handler.post(joinTask);
			}
		}.start();
	}

	/** "success" (the gang now has the league) opens its shout-outs; otherwise the reason is shown. */
	final void showJoinResult() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// Only the exact text "success" counts as joined; any other non-empty text is the server's
		// message and is shown as it is.
		if (joinResult.equals("success")) {
			Toast.makeText(this, getString(R.string.msg_army_join_success, army.getName()), Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, ArmyShoutOut.class));
			finish();
		} else {
			AppUtils.showAlertDialog(this, joinResult.equals("") ? getString(R.string.msg_army_join_failed) : joinResult);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from other views are ignored.
		if (v.getId() == R.id.btnJoin)
			join();
		else if (v.getId() == R.id.btnBack)
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getJoinArmyLayout());
			findViewById(R.id.btnBack).setOnClickListener(this);
			findViewById(R.id.btnJoin).setOnClickListener(this);
			// Read before the gang check; if the extra is missing, the getName call below throws
			// and the catch shows the load-failure message.
			army = (UnderworldArmy) getIntent().getSerializableExtra("army");
			// Without a gang the screen restarts the game at StartGame and also closes the main
			// activity, ignoring any failure in doing so.
			if (GameState.gang == null) {
				startActivity(new Intent(this, StartGame.class));
				finish();
				try {
					ActivityRefs.mainActivity.finish();
				} catch (Exception e) {
				}
			} else {
				((TextView) findViewById(R.id.txtArmyName)).setText(army.getName());
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_army_members) + "...");
				progressDialog.setIndeterminate(true);
				// Not cancelable, so the player waits for the load to finish before using the
				// screen.
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new JoinArmyLoadTask(this)).start();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN JoinArmy: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_JoinArmy));
		super.onDestroy();
	}
}
