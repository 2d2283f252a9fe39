/*
 * Click listener for a system shoutout's button; a click passes the stored context and screen name
 * to the owning ShoutOutView's openScreen, which starts the matching activity.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.View;

class ShoutOutClickListener implements View.OnClickListener {

	final ShoutOutView owner;
	private final Context context;
	private final String screenName;

	ShoutOutClickListener(ShoutOutView shoutoutview, Context contextView, String screen) {
		owner = shoutoutview;
		context = contextView;
		screenName = screen;
	}

	@Override
	public void onClick(View widget) {
		owner.openScreen(context ,screenName); 
	}
}
