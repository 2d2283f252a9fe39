package com.zenlenix.soccer.activities;

import android.os.Handler;
import android.widget.TextView;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * Sends a message to another gang's wall (sendMessage.aspx); the twin of PostShoutOutArmy. The
 * extras are the gang's "targetId" (long) and "targetName".
 */
public class PostMessage extends PostScreen {
	final Handler uiHandler = new Handler();
	final Runnable updateTask = new PostMessageUpdater(this), refreshTask = new PostMessageRefresher(this);
	private long targetId;

	public PostMessage() {
		super(R.id.btn_PostMessage, R.id.txtPostMessage, R.id.Root_PostMessage, R.string.msg_sending_message);
	}

	@Override
	void setUp() {
		setContentView(LayoutProvider.getInstance().getPostMessageLayout());
		targetId = getIntent().getLongExtra("targetId", 0);
		((TextView) findViewById(R.id.labelPostMessage)).setText(getString(R.string.txt_message_to,
				getIntent().getStringExtra("targetName")));
	}

	@Override
	Runnable tickTask() {
		return new PostMessageTicker(this);
	}

	@Override
	Thread sender(String message) {
		return new PostMessageSender(this, message);
	}

	/** The sender thread's call: the message to the target gang. */
	final void sendMessage(String message) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("targetId", targetId + "");
		send("sendMessage.aspx", params, message);
	}
}
