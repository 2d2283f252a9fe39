package com.zenlenix.football.worldcup2014;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.activities.DashBoard;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the game-server stand-in on a free loopback port for each test, and drives the game as
 * a player does: the main looper runs while the screens' worker threads talk to the server.
 */
public abstract class GameTestBase {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		ActivityRefs.serverUrl = server.url();
		GameState.gang = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the game opens, once it is opened, created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> type) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = app.getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
					return true;
				}
			return false;
		});
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	protected static StartGame launch() {
		return Robolectric.buildActivity(StartGame.class).setup().get();
	}

	/** A new player: the game starts, "New game" makes a gang, and the DashBoard opens. */
	protected static DashBoard newPlayer() {
		StartGame start = launch();
		start.findViewById(R.id.btnNewGame).performClick();
		return next(DashBoard.class);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		assertTrue("not shown: " + screen.getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
	}
}
