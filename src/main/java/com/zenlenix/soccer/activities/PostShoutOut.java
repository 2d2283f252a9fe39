package com.zenlenix.soccer.activities;

import android.os.Handler;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * Posts a shout-out that every gang sees (postShoutOut.aspx); the twin of PostShoutOutArmy.
 * Opened from ShoutOut, which reloads its list when this one finishes with RESULT_OK.
 */
public class PostShoutOut extends PostScreen {
	final Handler mainHandler = new Handler();
	final Runnable updateTask = new PostShoutOutUpdater(this), refreshTask = new PostShoutOutRefresher(this);

	public PostShoutOut() {
		super(R.id.btn_PostShoutOut, R.id.txtPostShoutOut, R.id.Root_PostShoutOut, R.string.msg_shouting);
	}

	@Override
	void setUp() {
		setContentView(LayoutProvider.getInstance().getPostShoutOutLayout());
	}

	@Override
	Runnable tickTask() {
		return new PostShoutOutTicker(this);
	}

	@Override
	Thread sender(String message) {
		return new PostShoutOutSender(this, message);
	}

	/** The sender thread's call: the shout-out to every gang. */
	final void postShout(String message) {
		send("postShoutOut.aspx", new HashMap<String, String>(), message);
	}

	@Override
	void posted() {
		AppUtils.logFlurryEvent(TrackingEvents.shoutOutShoutOut);
		setResult(RESULT_OK);
	}
}
