/*
 * Exercises the social requests of ServerApi against the test game server and checks what
 * ResponseParser makes of each reply. Each test builds a form, sends it with sendRequest, request
 * or post, and hands the reply to a parser. The parser then returns a result string or list, fills
 * static GameState fields, or throws ServerException when the reply carries an <Exception>
 * element. The @Before method gives the player's gang and a rival different levels and bank
 * balances, so the two rankings come out in opposite orders.
 */
package com.geniteam.roleplayinggame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.PropertyType;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.LeaderType;

import gameserver.GameServer.Row;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social endpoints: requests as the screens send them, replies from the stand-in, read by the parsers. */
@RunWith(RobolectricTestRunner.class)
public class SocialProtocolTest extends ProtocolTestBase {
	/**
	 * The second gang, made fresh before each test; its id and friendCode drive the invitation
	 * test.
	 */
	Row rival;

	@Before
	public void gangs() {
		// The player at level 3 with 500 banked and the rival at level 7 with 100 banked: the
		// rival leads by level, the player by bank balance.
		me.set("level", 3).set("bankBalance", 500);
		rival = server.newGang("Blues").set("level", 7).set("bankBalance", 100);
	}

	@Test
	public void leaderBoardRanksByTheBoardsValue() {
		// With room for ten, the level board puts Blues (level 7) ahead of the player (level 3).
		List<Opponent> levels = ResponseParser.parseLeaderBoard(ServerApi.sendRequest("LeadersBoard.aspx",
				form("GangLimitSize", "10", "LeaderType", "Levels")), LeaderType.GameLevel);
		assertEquals("Blues", levels.get(0).getName());
		assertEquals(7, levels.get(0).getLevel());
		// A GangLimitSize of 1 cuts the bank board to one entry, the richest: the player's 500
		// over the rival's 100.
		List<Opponent> bankers = ResponseParser.parseLeaderBoard(ServerApi.sendRequest("LeadersBoard.aspx",
				form("GangLimitSize", "1", "LeaderType", "Bankers")), LeaderType.BankBalance);
		assertEquals(1, bankers.size());
		assertEquals(500.0, bankers.get(0).getBankBalance(), 0);

		// Adding gangId 1 makes the server answer with an <Exception> element, which
		// parseLeaderBoard turns into a ServerException carrying its message.
		HashMap<String, String> unknown = form("LeaderType", "Levels");
		unknown.put("gangId", "1");
		String reply = ServerApi.sendRequest("LeadersBoard.aspx", unknown);
		assertTrue(reply.contains("<Exception>"));
		try {
			ResponseParser.parseLeaderBoard(reply, LeaderType.GameLevel);
			fail();
		} catch (ServerException e) {
			assertEquals("Unknown gang", e.getMessage());
		}
	}

	@Test
	public void invitationByFriendCodeIsAcceptedOnce() {
		// An unknown friend code comes back as a plain result string, not as an exception.
		assertEquals("No player found", ResponseParser.parseInvite(
				ServerApi.request("inviteMemberByFriendCode.aspx", form("friendCode", "nobody")), false));
		assertEquals("success", ResponseParser.parseInvite(
				ServerApi.request("inviteMemberByFriendCode.aspx", form("friendCode", rival.get("friendCode"))), false));
		// A successful invite records the inviter's id in the invitee's invitations field.
		assertEquals(me.get("id"), rival.get("invitations"));

		// The rival accepts through Facebook: both gangs grow, and the Facebook ids are kept for each.
		GameState.gang = new Opponent();
		HashMap<String, String> accept = form("friendcode", me.get("friendCode"), "isfacebook", "true",
				"invitationIds", "", "socialmembersourceid", "fb-me", "gangsourceid", "fb-rival");
		// With gangId set to the rival's id, the rival is the one accepting; the player's friend
		// code names the gang that invited it.
		accept.put("gangId", rival.get("id"));
		assertEquals("success", ResponseParser.parseResult(ServerApi.sendRequest("acceptInvitations.aspx", accept), true));
		assertEquals(2, GameState.gang.getGangSize());
		// Inviting the same gang again is refused now that both are in one gang.
		assertEquals("Already in your gang", ResponseParser.parseInvite(
				ServerApi.request("inviteMemberByFriendCode.aspx", form("friendCode", rival.get("friendCode"))), false));
		// The social friends reply then leaves only the rival's Facebook id, fb-rival, in
		// GameState.fbFriendIds.
		assertEquals("success", ResponseParser.parseStatus(ServerApi.request("getsocialmediafriends.aspx", form())));
		assertEquals(List.of("fb-rival"), GameState.fbFriendIds);
	}

	@Test
	public void graphFriendsAreRead() {
		// A Graph-style JSON reply fills GameState.friendList in order, and the id string "42" is
		// read as the number 42.
		ResponseParser.parse("{\"data\":[{\"id\":\"42\",\"name\":\"Ann\"},{\"id\":\"43\",\"name\":\"Bo\"}]}", "graph");
		assertEquals(2, GameState.friendList.size());
		assertEquals(42, GameState.friendList.get(0).getId());
		assertEquals("Bo", GameState.friendList.get(1).getName());
		// An error object sets the list to null instead of keeping the earlier entries.
		ResponseParser.parse("{\"error\":{\"message\":\"expired\"}}", "graph");
		assertNull(GameState.friendList);
	}

	@Test
	public void propertyInfoHoldsTheGangsProperties() {
		Row depot = null;
		// Finds the Weapon Depot among the server's items; if no item had that name, depot would
		// stay null and the next line would throw.
		for (Row item : server.items)
			if ("Weapon Depot".equals(item.get("name")))
				depot = item;
		// Gives the player two depots, so the property info holds one entry, under FACTORIES, with
		// quantity 2.
		server.owned.get(me.l("id")).put(depot.l("id"), 2);
		ResponseParser.parsePropertyInfo(ServerApi.post("getPropertyInfo.aspx", form("myStats", "1")));
		GameItem property = GameState.gangProperties.get(0);
		assertEquals(1, GameState.gangProperties.size());
		assertEquals(PropertyType.FACTORIES, property.getPropertyType());
		assertEquals(2, property.getQuantity());
	}
}
