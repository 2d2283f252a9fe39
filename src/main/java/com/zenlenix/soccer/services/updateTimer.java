/*
 * A started service that calls TextFormatter.tick once a second, from one second after creation
 * until it is destroyed.
 */
package com.zenlenix.soccer.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.geniteam.roleplayinggame.utils.TextFormatter;

/** Ticks the regeneration timers once a second while DashBoard keeps it started. */
public class updateTimer extends Service implements Runnable {
	private final Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// run reposts itself each time, so this single post starts a chain that only
		// removeCallbacks in onDestroy ends.
		handler.postDelayed(this, 1000);
	}

	public void run() {
		TextFormatter.tick();
		handler.postDelayed(this, 1000);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service runs only when started.
		return null;
	}
}
