/*
 * Drives the jobs, fights, hitlist and stats-sync requests against the in-process GameServer, then
 * checks both the parsed client state and the server's rows. Before each test, setup points
 * ActivityRefs.serverUrl at a fresh server, leaves Reds as the only gang and makes GameState.gang
 * carry Reds' id. The form helper builds request fields from whatever gang GameState.gang names at
 * that moment, so a test switches the acting gang by reassigning GameState.gang before building a
 * form. GameState.syncData starts empty for each test.
 */
package com.geniteam.roleplayinggame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.ItemRecord;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.soccer.preferences.ActivityRefs;

import gameserver.GameServer;
import gameserver.GameServer.Row;

/** Jobs, fights, the hitlist and the stats sync against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MissionsProtocolTest {
	private GameServer server;
	private Row mine;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		// This must be set before any ServerApi or SyncClient call, because those calls build
		// their URLs from it.
		ActivityRefs.serverUrl = server.url();
		// Boots, with id 9001, is the item that the sync test records as owned.
		server.items.add(new Row().set("id", 9001).set("name", "Boots").set("category", "weapons"));
		server.gangs.clear();
		mine = server.newGang("Reds");
		GameState.gang = gang(mine.get("id"));
		GameState.syncData = new GameData();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds an Opponent with only the id set, through ResponseParser.set, the same path a parsed
	 * reply uses.
	 */
	private static Opponent gang(String id) throws Exception {
		Opponent gang = new Opponent();
		ResponseParser.set(gang, "id", id);
		return gang;
	}

	/**
	 * The pairs alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
	 * when the last key's value is read.
	 */
	private HashMap<String, String> form(String... pairs) {
		HashMap<String, String> form = new HashMap<String, String>();
		// gangId is read from GameState.gang when the form is built, not from Reds.
		form.put("gangId", "" + GameState.gang.getGangId());
		for (int i = 0; i < pairs.length; i += 2)
			form.put(pairs[i], pairs[i + 1]);
		return form;
	}

	/** As the screens sync: a true send starts a fresh record, and the server holds the stats. */
	@Test
	public void syncSendsThePendingRecord() {
		GameState.syncData.setPending(true);
		GameState.syncData.setCash(250);
		GameState.syncData.setEnergy(7);
		GameState.syncData.setTotalTime(120);
		GameState.syncData.setLevelUpBonus(1);
		ItemRecord record = new ItemRecord();
		record.setItemId(9001);
		record.setAmount(2);
		GameState.syncData.addItemRecord(record);

		// Only a successful send replaces the record, as the screens do, so the record left behind
		// is a fresh one that is not pending.
		if (SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey))
			GameState.syncData = new GameData();

		assertFalse(GameState.syncData.isPending());
		assertFalse(GameState.restartRequired);
		// The server applies the sent record: Reds' cash ends at 1250, energy is set to 7 and two
		// Boots are added to Reds' owned items.
		assertEquals(1250, mine.d("cash"), 0);
		assertEquals(7, mine.i("energy"));
		assertEquals(2, (int) server.owned.get(mine.l("id")).get(9001L));
		// 120 experience ends level 1 (expForLevel(1) = 100); the reply brings the new values.
		assertEquals(2, GameState.gang.getLevel());
		assertEquals(20, GameState.gang.getExp());
		assertEquals(1, GameState.gang.getSkillPoints());
	}

	/** Every reply sets the flag: an unknown gang asks for a restart, and the next good reply clears it. */
	@Test
	public void syncReplySetsTheRestartFlag() throws Exception {
		GameState.gang = gang("1");
		// Gang id 1 is not on the server, so the send fails and the reply asks for a restart.
		assertFalse(SyncClient.send("sw_syncRequest.aspx", ""));
		assertTrue(GameState.restartRequired);
		GameState.gang = gang(mine.get("id"));
		assertTrue(SyncClient.send("sw_syncRequest.aspx", ""));
		assertFalse(GameState.restartRequired);
	}

	@Test
	public void unreachableServerFails() {
		// Nothing answers on this port, so no reply arrives.
		ActivityRefs.serverUrl = "http://127.0.0.1:1/client/";
		String response = "";
		try {
			response = ServerApi.post("getJobs.aspx", form());
		} catch (ServerException e) {
		}
		// Whether post throws or returns, the response stays at its initial value, and no restart
		// is flagged because no reply was read.
		assertEquals("", response);
		assertFalse(SyncClient.send("sw_syncRequest.aspx", ""));
		assertFalse(GameState.restartRequired);
	}

	@Test
	public void jobsFromTheCatalog() {
		assertEquals("success", ResponseParser.parseStatus(ServerApi.post("getJobs.aspx", form())));
		// Job 1 needs exactly one copy of the first weapons-category item in the catalog, while
		// job 0 needs no weapons.
		Job scout = GameState.jobs.get(1);
		assertEquals(1, scout.getRequiredWeapons().size());
		Row weapon = server.items.stream().filter(i -> "weapons".equals(i.get("category"))).findFirst().get();
		assertEquals(weapon.l("id"), scout.getRequiredWeapons().get(0).getId());
		assertEquals(1, scout.getRequiredWeapons().get(0).getCount());
		assertTrue(GameState.jobs.get(0).noWeaponsNeeded());
	}

	/** Fights, rivals and the hitlist, from no opponent to a level-up paid in the level values. */
	@Test
	public void fightsAndHitlist() throws Exception {
		// With no other gang, the fight list is empty and the reason is stored as the gang's error
		// message.
		assertTrue(ResponseParser.parseFights(ServerApi.post("getFights.aspx", form())).isEmpty());
		assertFalse(GameState.gang.getErrorMessage().equals(""));
		Row rival = server.newGang("Blues").set("cash", 5000);
		List<Opponent> fights = ResponseParser.parseFights(ServerApi.post("getFights.aspx", form()));
		assertEquals("Blues", fights.get(0).getName());

		// An unknown target answers with an Exception element.
		HashMap<String, String> refused = ResponseParser.parseFight(
				ServerApi.post("doFights.aspx", form("targetId", "1")), true);
		assertEquals("failure", refused.get("status"));
		assertEquals("Unknown gang", refused.get("result"));

		// At 99 experience, the fight's gain crosses the 100 needed for level 1.
		mine.set("totalExp", 99).set("exp", 99);
		HashMap<String, String> fight = ResponseParser.parseFight(
				ServerApi.post("doFights.aspx", form("targetId", rival.get("id"), "healthDelta", "0")), true);
		assertEquals("success", fight.get("status"));
		int gained = Integer.parseInt(fight.get("experienceGained"));
		assertEquals("2", fight.get("level"));
		// The reply carries the surplus over 100 and the 200-point span of level 2.
		assertEquals(99 + gained - TextFormatter.expForLevel(1), Integer.parseInt(fight.get("myExperience")));
		assertEquals(TextFormatter.expForLevel(2) - TextFormatter.expForLevel(1),
				Integer.parseInt(fight.get("maxExperience")));
		// Blues starts at 100 health and loses exactly the reported damage.
		assertEquals(100 - Integer.parseInt(fight.get("damageToTarget")), rival.i("health"));

		// Acting as Blues, the only rival listed is Reds.
		GameState.gang = gang(rival.get("id"));
		assertEquals("Reds", ResponseParser.parseRivals(ServerApi.post("getRivals.aspx", form())).get(0).getName());
		assertNull(ResponseParser.parseHitlist("<Response><Exception>down</Exception></Response>", true));

		HashMap<String, String> added = ResponseParser.parseAddToHitlist(
				ServerApi.post("addToHitlist.aspx", form("targetId", mine.get("id"))));
		// Adding Reds to the hitlist answers with Blues' cash.
		assertEquals(rival.d("cash"), Double.parseDouble(added.get("result")), 0);
		GameState.gang = gang(mine.get("id"));
		// Reds does not see itself on its own hitlist, but a new gang, Greens, sees the Reds
		// entry.
		assertTrue(ResponseParser.parseHitlist(ServerApi.post("getHitlist.aspx", form()), true).isEmpty());
		GameState.gang = gang("" + server.newGang("Greens").get("id"));
		assertEquals("Reds", ResponseParser.parseHitlist(ServerApi.post("getHitlist.aspx", form()), true)
				.get(0).getFighterName());
	}
}
