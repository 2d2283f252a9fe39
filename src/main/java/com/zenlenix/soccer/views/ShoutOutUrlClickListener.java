/*
 * Opens a shout-out link in the browser when it is clicked. It logs a tracking event first, then
 * starts an ACTION_VIEW intent on the stored link.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

/**
 * Opens a system shout-out's link in the browser.
 */
class ShoutOutUrlClickListener implements View.OnClickListener {

	private final String url;
	private final Context context;

	ShoutOutUrlClickListener(ShoutOutView shoutoutview, String link, Context contextView) {
		url = link;
		context = contextView;
	}

	@Override
	public void onClick(View widget) {
		AppUtils.logFlurryEvent(TrackingEvents.shoutOutAdminMessageClick);
		// Uri.parse is given the link as it was passed in, and the system chooses which app
		// handles the view intent.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
