/*
 * Shows the gang invitations pending for the player and lets them accept or reject one of them or
 * all of them, with the stats header around the list. onCreate starts the ticker and calls
 * refreshInvitations, which shows a progress dialog and runs InvitationsRefreshThread;
 * loadInvitations fills the shared invitations list and updateInvitations redraws one button per
 * inviter. Answers go through answer, which starts InvitationsTimedThread; processInvitation
 * stores the server outcome in result, and refreshInvitations(true) reports a failure before
 * reloading. The ticker stops in onPause and restarts on resume unless StatsHeader reports a
 * conflict, and onStop marks the list for reloading on the next resume.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;
import java.util.List;

/**
 * The pending invitations to join another gang (an invitation's id is its inviter's gang id):
 * accept or reject one, or all, and a SponsorPay banner. Opened from the DashBoard.
 */
public class Invitations extends RPGParentActivity {
	/**
	 * Modes passed to processInvitation; any value other than ACCEPT is sent as a reject.
	 */
	static final byte ACCEPT = 1, REJECT = 2;
	/**
	 * paused tells onResume that it follows an onPause, needsReload is set in onStop, and exiting
	 * marks a leave by the back key or back button.
	 */
	boolean paused = false, exiting = false, needsReload = false;
	final Handler handler = new Handler();
	final Handler uiHandler = new Handler();
	final Runnable tickRunnable = new InvitationsLoadTask(this);
	final Runnable displayRunnable = new InvitationsUpdateTask(this);
	final Runnable refreshRunnable = new InvitationsRefreshTask(this);
	private List<Opponent> invitations;
	private String result;
	private ProgressDialog progressDialog;
	private final Ticker ticker = new Ticker(new InvitationsTickerLoop(this));

	/** Fills the list from the server; null when it could not be loaded. */
	final void loadInvitations() {
		try {
			invitations = ResponseParser.parseGangList(ServerApi.request("getInvitations.aspx", params("")));
		} catch (ServerException e) {
			// null, unlike an empty list, makes updateInvitations show the load-failure text.
			invitations = null;
		}
	}

	/** Accepts or rejects the invitation of that id, or every listed one when id is 0. */
	final void processInvitation(long id, byte mode) {
		// For example id 42 sends "42"; id 0 with inviters 7 and 9 sends "7,9", and id 0 with no
		// list loaded sends an empty string.
		String ids = id != 0 ? id + "" : "";
		if (id == 0 && invitations != null)
			for (Opponent inviter : invitations)
				ids += (ids.length() > 0 ? "," : "") + inviter.getId();
		try {
			String reply = ServerApi.request(mode == ACCEPT ? "acceptInvitations.aspx" : "rejectInvitations.aspx",
					params(ids));
			// Accept replies are parsed with the extra true flag; reject replies use the plain
			// parse.
			result = mode == ACCEPT ? ResponseParser.parseResult(reply, true) : ResponseParser.parseResult(reply);
		} catch (ServerException e) {
			// refreshInvitations shows an empty result as the generic failure message.
			result = "";
		}
	}

	private static HashMap<String, String> params(String invitationIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Needs GameState.gang to be non-null, or this throws.
		params.put("gangId", GameState.gang.getGangId() + "");
		params.put("invitationIds", invitationIds);
		return params;
	}

	/** Reloads the list behind a progress dialog; after an answer, first tells a failure. */
	final void refreshInvitations(boolean answered) {
		// Only answered calls report, and "success" shows nothing; the reload follows either way.
		if (answered && !"success".equals(result))
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_action_failure) : result);
		showProgress(R.string.msg_load_invitations);
		new InvitationsRefreshThread(this).start();
	}

	private void showProgress(int message) {
		try {
			// Dismisses any dialog still showing so dialogs do not stack; the catch covers the
			// first call, when none exists yet.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(message) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	private void answer(long id, byte mode) {
		showProgress(R.string.msg_processing_invitation);
		new InvitationsTimedThread(this, id, mode).start();
	}

	/** One button an invitation; tapping it asks to accept or reject. */
	final void updateInvitations() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		StatsHeader.showAll(this);
		LinearLayout list = (LinearLayout) findViewById(R.id.Invitations_List);
		list.removeAllViews();
		TextView message = (TextView) findViewById(R.id.txtInvitationsResult);
		// A failed load shows the failure text and an empty list the no-invitations text; when
		// there are inviters the message is hidden.
		message.setText(invitations == null ? R.string.msg_load_invitations_failed : R.string.msg_no_invitations);
		message.setVisibility(invitations == null || invitations.isEmpty() ? View.VISIBLE : View.GONE);
		if (invitations != null)
			for (Opponent inviter : invitations) {
				Button row = new Button(this);
				row.setText(getString(R.string.txt_gang_row, inviter.getName(), inviter.getLevel()));
				// The Opponent tag is how onClick recognises an invitation row.
				row.setTag(inviter);
				row.setOnClickListener(this);
				list.addView(row);
			}
	}

	/** The timer texts, in the order cash, energy, health, stamina. */
	final void updateTimers() {
		StatsHeader.times(this);
	}

	/** The current energy, health and stamina. */
	final void updateViews() {
		StatsHeader.vitals(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag check comes first, so invitation rows never reach the id branches.
		if (v.getTag() instanceof Opponent) {
			final Opponent inviter = (Opponent) v.getTag();
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Reject is the negative button; the neutral cancel button has no listener, so
					// it only closes the dialog.
					boolean accept = which == DialogInterface.BUTTON_POSITIVE;
					AppUtils.logFlurryEvent(accept ? TrackingEvents.invitationAccept : TrackingEvents.invitationReject);
					answer(inviter.getId(), accept ? ACCEPT : REJECT);
				}
			};
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_invitation_from, inviter.getName()))
					.setPositiveButton(getString(R.string.txt_accept), listener)
					.setNegativeButton(getString(R.string.txt_reject), listener)
					.setNeutralButton(getString(R.string.txt_cancel), null).show();
		} else if (id == R.id.btnAcceptAll || id == R.id.btnRejectAll) {
			// With no list loaded, or an empty one, these buttons do nothing.
			if (invitations != null && !invitations.isEmpty()) {
				boolean accept = id == R.id.btnAcceptAll;
				AppUtils.logFlurryEvent(accept ? TrackingEvents.invitationAcceptAll : TrackingEvents.invitationRejectAll);
				// Id 0 means every listed invitation, since processInvitation then joins all their
				// ids.
				answer(0, accept ? ACCEPT : REJECT);
			}
		} else if (id == R.id.btnBack) {
			exiting = true;
			finish();
		} else {
			// Any other id is passed on to the stats header's own buttons.
			StatsHeader.open(this, id);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getInvitationsLayout());
			StatsHeader.listen(this, R.id.btnAcceptAll, R.id.btnRejectAll);
			if (GameState.gang == null) {
				// With no gang loaded StatsHeader handles the restart and nothing is loaded here.
				StatsHeader.startOver(this);
			} else {
				StatsHeader.showAll(this);
				ticker.start();
				refreshInvitations(false);
				// Passes the gang id as a string and a listener bound to this activity to the
				// SponsorPay publisher SDK.
				com.sponsorpay.sdk.android.publisher.l.a(getApplicationContext(), GameState.gang.getGangId() + "",
						new InvitationsSponsorPayListener(this), null, "", null);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Invitations: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_invitations_failed));
		}
	}

	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_Invitations));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only sets the flag; the default handling then closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exiting = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// The ticker runs only while the screen is in front.
		ticker.stop();
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (paused) {
			// When StatsHeader reports a conflict the ticker stays stopped and the header is not
			// redrawn.
			if (!StatsHeader.conflict(this)) {
				ticker.start();
				StatsHeader.showAll(this);
			}
			paused = false;
		}
		// Back from another screen: the list is loaded again (a load that ended meanwhile was not shown).
		if (needsReload) {
			needsReload = false;
			refreshInvitations(false);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// Every stop marks the list as stale, and onResume acts on the flag.
		needsReload = true;
		super.onStop();
	}
}
