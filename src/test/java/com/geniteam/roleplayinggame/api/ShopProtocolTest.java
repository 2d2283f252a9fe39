/*
 * Exercises the shop, godfather offers, factory, transfer market and registration requests through
 * ServerApi, the same way the screens send them. Each reply is read by a ResponseParser method.
 * The tests then check either the returned status or message, or the GameState fields the parser
 * fills in, and sometimes the server's rows directly. The base class gives every test a fresh
 * server, with Reds as the acting gang.
 */
package com.geniteam.roleplayinggame.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.OfferDetails;
import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.model.Position;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.GameState;

import gameserver.GameServer.Row;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop endpoints: requests as the screens send them, replies from the stand-in, read by the parsers. */
@RunWith(RobolectricTestRunner.class)
public class ShopProtocolTest extends ProtocolTestBase {
	@Test
	public void weaponsListFillsTheShopAndPurchasesAreRefused() {
		Row boots = server.items.get(0);
		// Reds owns 3 of the first catalog item, so the parsed shop weapon must report that count.
		server.owned.get(me.l("id")).put(boots.l("id"), 3);
		// On success parseResponse returns an empty string; it fills nine shop categories and
		// links the weapon into the gang's own list.
		assertEquals("", ResponseParser.parseResponse(ServerApi.sendRequest("getWeaponsList.aspx", form("type", "1"))));
		assertEquals(9, GameState.shopItems.size());
		Weapon weapon = GameState.shopItems.get("weapons").get(0);
		assertEquals(3, weapon.getCount());
		assertEquals(boots.d("price"), weapon.getPrice(), 0);
		assertTrue(GameState.shopItems.get("BlackMarketWeapons").get(0).getRpPrice() > 0);
		assertTrue(GameState.gang.getWeapons().contains(weapon));

		// A purchase with a made-up signature and order is refused.
		assertFalse(ResponseParser.parsePurchaseResult(ServerApi.post("inapppurchase.aspx",
				form("jsonData", "{}", "signature", "x", "orderId", "1", "productId", "rp_100"))));
		HashMap<String, String> unknown = form("type", "1");
		unknown.put("gangId", "1");
		// For an unknown gang, the server's message comes back as parseWeapons' result.
		assertEquals("Unknown gang", ResponseParser.parseWeapons(ServerApi.post("getWeaponsList.aspx", unknown)));
	}

	@Test
	public void godfatherOffersCostRespectPoints() {
		LinkedHashMap<Integer, OfferDetails> offers = ResponseParser.parseOffers(ServerApi.post("getgfPage.aspx", form()));
		// The godfather page parses 17 offers. The first item of category 4 is a bundle of type 5
		// holding 3 items.
		assertEquals(17, offers.size());
		assertEquals(5, GameState.categories.get(4).getItems().get(0).getType());
		assertEquals(3, GameState.categories.get(4).getItems().get(0).getItems().size());
		assertEquals(3, offers.get(1).getWeapon().getType());

		HashMap<String, String> energy = form("offerId", "4", "friendCodeOrName", "", "gender", "", "profileOption", "");
		// Offer 4 is refused while Reds lacks respect points.
		assertEquals("Not enough respect points", ResponseParser.parseOfferResult(ServerApi.post("availgfoffer.aspx", energy), false));
		// With 30 points and low energy, the offer succeeds; it leaves 20 points and queues a
		// refill to Reds' maxEnergy in pendingEnergy.
		me.set("respectPoints", 30).set("energy", 2);
		assertEquals("success", ResponseParser.parseOfferResult(ServerApi.post("availgfoffer.aspx", energy), false));
		assertEquals(20, GameState.gang.getRespectPoints());
		assertEquals(me.i("maxEnergy"), GameState.pendingEnergy);

		// The older godfatherPage request still returns a weapon offer costing 30 points, and it
		// fills four consumables.
		HashMap<String, Offer> old = ResponseParser.parseGodfatherPage(ServerApi.request("godfatherPage.aspx", form()));
		assertEquals(30, old.get("weapon").getRespectPoints());
		assertEquals("Golden Ball", old.get("weapon").getWeapon().getName());
		assertEquals(4, GameState.consumables.size());
	}

	@Test
	public void factoryProducesAndUpgrades() {
		Row depot = server.items.stream().filter(i -> "Weapon Depot".equals(i.get("name"))).findFirst().get();
		String property = depot.get("id");
		// Before Reds owns the depot, the factory request is refused with a message.
		assertEquals("You have no such factory", ResponseParser.parseFactoryWeapons(
				ServerApi.request("getFactoryWepons.aspx", form("propertyid", property))));
		server.owned.get(me.l("id")).put(depot.l("id"), 1);
		assertEquals("", ResponseParser.parseFactoryWeapons(ServerApi.request("getFactoryWepons.aspx", form("propertyid", property))));
		// Once the depot is owned, the factory reports a count of 5 and four count levels.
		// timeLeft is -1, and the last producible entry has id -1.
		assertEquals(5, GameState.weaponCount);
		assertEquals(4, GameState.countLevels.size());
		assertEquals(-1, GameState.timeLeft);
		List<Weapon> items = GameState.producibleItems;
		assertEquals(-1, items.get(items.size() - 1).getId());

		// Starting production of five units of the first item makes timeLeft positive; re-reading
		// the factory then shows that item in state 1.
		assertEquals("", ResponseParser.parseProduce(ServerApi.request("producerfactoryWeapon.aspx",
				form("propertyid", property, "itemid", "" + items.get(0).getId(), "level", "1", "wepon_count", "5"))));
		assertTrue(GameState.timeLeft > 0);
		ResponseParser.parseFactoryWeapons(ServerApi.request("getFactoryWepons.aspx", form("propertyid", property)));
		assertEquals(1, GameState.producibleItems.get(0).getState());
		me.set("respectPoints", 100);
		// Even with 100 points, raising the count is refused while production runs, and
		// requestFailed is set.
		assertEquals("The weapon count cannot be raised now", ResponseParser.parseCountUpdate(ServerApi.request(
				"updateFactoryWeaponCount.aspx", form("propertyid", property, "level", "1", "weaponcount", "10"))));
		assertTrue(GameState.requestFailed);

		assertEquals("", ResponseParser.parseUpgradeFactoryTools(ServerApi.callService("getUpgradeFactoryTools.aspx",
				form("propertyid", property))));
		HashMap<String, String> buy = form("propertyid", property, "respectpoint", "50");
		// Every factory part is bought at its maximum count, for 50 respect points in total.
		for (FactoryPart part : GameState.factoryParts)
			buy.put(part.getCode() + "count", "" + part.getMaxCount());
		assertEquals("success", ResponseParser.parseBuyFactoryTools(ServerApi.callService("BuyWeaponsFactorytools.aspx", buy)));
		// The purchase raises the factory to level 2 and leaves 50 of the 100 points.
		assertEquals(2, GameState.factoryLevel);
		assertEquals(50, GameState.gang.getRespectPoints());
	}

	@Test
	public void squadChangesThroughTheTransferMarket() throws Exception {
		// Reds' own players are removed from the list, so the keeper and defender below come from
		// other gangs.
		server.players.removeIf(p -> me.get("id").equals(p.get("gang")));
		Row keeper = server.players.get(0), defender = server.players.get(6);
		me.set("cash", 2500);
		String xml = "<GangWar><UpdateTeam><SellList></SellList><BuyList><Player><ID>" + keeper.get("id")
				+ "</ID><Position>1</Position></Player><Player><ID>" + defender.get("id")
				+ "</ID><Position>2</Position></Player></BuyList></UpdateTeam></GangWar>";
		// The team change is sent as URL-encoded XML: no sales and two buys, each carrying a slot
		// number.
		HashMap<String, String> update = form("UpdatePlayerXML", java.net.URLEncoder.encode(xml, "UTF-8"));
		assertEquals("success", ResponseParser.parseUpdateResult(ServerApi.request("UpdateTeam.aspx", update)));
		// The two players cost 2000 of Reds' 2500 cash; repeating the same request fails because
		// the keeper is no longer on the market.
		assertEquals(500, GameState.gang.getCash(), 0);
		assertEquals("Keeper 1 is not on the market", ResponseParser.parseUpdateResult(ServerApi.request("UpdateTeam.aspx", update)));

		HashMap<String, List<Player>> squad = ResponseParser.parseSquad(ServerApi.request("getGangTeam.aspx", form()), true);
		assertEquals(1, squad.get("goalKeepers").size());
		assertEquals(Position.DEFENDER, squad.get("defenders").get(0).getPosition());
		// The parsed squad keeps the bought defender in slot 2, and it has no forwards.
		assertEquals(2, squad.get("defenders").get(0).getSlot());
		assertTrue(squad.get("forwards").isEmpty());
	}

	@Test
	public void registrationMakesAGangAndRefusesATakenEmail() throws Exception {
		// The doubled apostrophe in the name is stored as a single one.
		HashMap<String, String> register = form("name", "O''Reds", "eid", "reds@example.org", "password", "secret",
				"gangsterType", "1", "Istutorial", "False");
		assertEquals("success", ResponseParser.parseRegistration(ServerApi.post("registerUser.aspx", register))[0]);
		assertEquals("O'Reds", me.get("name"));

		// Registering under an unknown gang with Reds' email is refused; a new email with Reds'
		// name reports duplicate_name.
		register.put("gangId", "1");
		assertArrayEquals(new String[] { "failure", "The email is already taken" },
				ResponseParser.parseRegistration(ServerApi.post("registerUser.aspx", register)));
		register.put("eid", "blues@example.org");
		assertEquals("duplicate_name", ResponseParser.parseRegistration(ServerApi.post("registerUser.aspx", register))[1]);
		register.put("name", "Blues");
		// A free name and email create a new gang, and GameState.gang switches to it.
		assertEquals("success", ResponseParser.parseRegistration(ServerApi.post("registerUser.aspx", register))[0]);
		assertNotEquals(me.l("id"), GameState.gang.getGangId());
		assertEquals("Blues", server.gangs.get(GameState.gang.getGangId()).get("name"));

		// The password reminder matches the email regardless of letter case.
		assertEquals("success", ResponseParser.parse(ServerApi.post("forgetPassword.aspx", form("eid", "REDS@example.org"))));
		HashMap<String, String> options = form("optNotice", "true", "password", "p", "eid", "reds@example.org");
		options.put("gangId", "" + GameState.gang.getGangId());
		// Asking to use Reds' email from the new gang's id answers alreadytaken.
		assertTrue(ServerApi.post("optNotice.aspx", options).contains("alreadytaken"));
	}
}
