package com.zenlenix.football.worldcup2014;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.activities.DashBoard;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;
import twitterserver.TwitterServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game-server stand-in on a free loopback port for each test, and drives the game as
 * a player does: the main looper runs while the screens' worker threads talk to the server.
 */
public abstract class GameTestBase {
	protected GameServer server;
	/** The Twitter stand-in, one a run: twitter4j reads where Twitter is once, before the first screen uses it. */
	protected static final TwitterServer twitter = TwitterServer.start();
	private Set<Thread> threads;
	/** Each test's RPGSApplication hands crashes on to the handler it found: this one, not the last test's. */
	private static final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * Each test starts as a new run of the app would: no gang, pending stats or Facebook session,
	 * and the session's counters cleared.
	 */
	@Before
	public void startServer() throws Exception {
		threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		server = GameServer.start();
		ActivityRefs.serverUrl = server.url();
		GameState.gang = null;
		GameState.syncData = new GameData();
		ActivityRefs.jobsDone = ActivityRefs.purchasesMade = 0;
		ActivityRefs.fightActionsOpen = false;
		GameState.facebookRequestId = GameState.facebookUserId = null;
		RPGSApplication.facebookSession = null;
	}

	/** The screens' worker threads and crash toasts end with the test, so that none reaches into the next one. */
	@After
	public void stopServer() throws InterruptedException {
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper.getThread() instanceof CrashNotifierThread)
				looper.quit();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!threads.contains(t) && t.getName().startsWith("Thread-")) {
				t.interrupt();
				t.join(1000);
			}
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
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

	/** A registered player out of the tutorial: a new gang given an e-mail and password logs in with them. */
	protected DashBoard player() {
		newPlayer();
		server.gangs.get(GameState.gang.getId()).set("accountStatus", 1).set("email", "coach@example.com")
				.set("password", "secret1");
		LocalStorage.saveEmail(RuntimeEnvironment.getApplication(), "soccer_userdata", "coach@example.com");
		LocalStorage.savePassword(RuntimeEnvironment.getApplication(), "soccer_userdata", "secret1");
		GameState.gang = null;
		launch();
		return next(DashBoard.class);
	}

	/** The first view under root that passes the test, or null. */
	protected static View find(View root, Predicate<View> test) {
		if (test.test(root))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), test);
			if (found != null)
				return found;
		}
		return null;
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
