/*
 * Shared fixture for protocol tests: before each test it starts a fresh GameServer, points the
 * client at it, creates the gang Reds and makes GameState.gang carry Reds' id. It stops the server
 * afterwards. Subclasses build requests with form, which always fills in Reds' id.
 */
package com.geniteam.roleplayinggame.api;

import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.HashMap;

import gameserver.GameServer;
import gameserver.GameServer.Row;

import org.junit.After;
import org.junit.Before;

/** The game-server stand-in with one gang, "Reds", that GameState.gang names, and its request forms. */
public abstract class ProtocolTestBase {
	GameServer server;
	Row me;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		ActivityRefs.serverUrl = server.url();
		me = server.newGang("Reds");
		GameState.gang = new Opponent();
		// The id is set through ResponseParser.set, the same path a parsed reply uses.
		ResponseParser.set(GameState.gang, "id", me.get("id"));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The request fields with Reds' gangId. */
	HashMap<String, String> form(String... pairs) {
		HashMap<String, String> form = new HashMap<String, String>();
		// Unlike the missions test's helper, this id stays Reds' even after GameState.gang
		// changes.
		form.put("gangId", me.get("id"));
		for (int i = 0; i < pairs.length; i += 2)
			form.put(pairs[i], pairs[i + 1]);
		return form;
	}
}
