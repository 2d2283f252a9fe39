package com.zenlenix.soccer.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlenix.football.worldcup2014.StartGame;

/** Urban Airship's push receiver: a tapped push notification opens the game, as GCM's does. */
public class IntentReceiver extends BroadcastReceiver {
	static final String NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent game = new Intent(context, StartGame.class);
			game.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(game);
		}
	}
}
