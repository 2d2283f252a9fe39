// Stand-in for the game's server (not rebuilt): the shop endpoints.
package gameserver;

import static gameserver.GameServer.el;
import static gameserver.GameServer.failure;
import static gameserver.GameServer.success;
import static gameserver.Missions.num;
import static gameserver.Missions.owned;
import static gameserver.Missions.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gameserver.GameServer.Row;

/**
 * The item catalog (two items a category, priced in cash or respect points; the weapons add the
 * tutorial's first buy and an item unlocked by installing an app), the Godfather offers paid with
 * respect points (with the league terms), the factories (tools, weapon count, production), the
 * squads and the transfer market, in-app purchases (refused: no signature can be verified, billing
 * is unpaid) and the account (registration, password, options, cheat reports).
 */
class Shop {
	static final String[] CATEGORIES = { "weapons", "armor", "vehicles", "special", "animals",
			"consumableAttackers", "consumableDefencers", "BlackMarketWeapons", "mecrenaries" };
	static final int[] TYPES = { 0, 1, 2, 3, 5, 10, 11, 12, 16 };
	static final String[] NAMES = { "Boots", "Shin Guards", "Team Bus", "Golden Ball", "Mascot", "Energy Drink",
			"Ice Pack", "Lucky Charm", "Star Striker" };
	/** Offers: id, key, name, respect points, category, type (5 bundle), "category:quantity" granted or bundled ids. */
	static final String[][] OFFERS = { { "4", "energy", "Energy refill", "10", "1", "0", "" },
			{ "5", "health", "Health refill", "5", "1", "0", "" }, { "6", "stamina", "Stamina refill", "10", "1", "0", "" },
			{ "2", "cash", "Cash", "20", "1", "0", "" }, { "3", "gangsters", "Five new players", "15", "2", "0", "" },
			{ "9", "changeGangName", "Change the club name", "25", "2", "0", "" },
			{ "10", "createArmy", "Create a league", "50", "2", "0", "" },
			{ "173", "changeFriendCode", "Change the friend code", "25", "2", "0", "" },
			{ "1000", "profile", "Change the team's gender", "25", "2", "0", "" },
			{ "1", "weapon", "Golden Ball", "30", "3", "0", "special:1" },
			{ "7", "camouflage", "Lucky Charm", "20", "3", "0", "BlackMarketWeapons:1" },
			{ "8", "suicider", "Star Striker", "20", "3", "0", "mecrenaries:1" },
			{ "174", "powerBoostAttackTwo", "Two attack boosts", "10", "3", "0", "consumableAttackers:2" },
			{ "175", "powerBoostAttackFour", "Four attack boosts", "18", "3", "0", "consumableAttackers:4" },
			{ "176", "powerBoostDefenceTwo", "Two defence boosts", "10", "3", "0", "consumableDefencers:2" },
			{ "177", "powerBoostDefenceFour", "Four defence boosts", "18", "3", "0", "consumableDefencers:4" },
			{ "300", "bundle", "All refills", "20", "4", "5", "4 5 6" } };
	static final String[] OFFER_CATEGORIES = { "Refills", "Club", "Power-ups", "Bundles" };
	/** The terms shown with the league offer (createArmy). */
	static final String LEAGUE_TERMS = "A league has one creator and up to 50 clubs. Its name and secret code "
			+ "cannot be changed, and the respect points paid for it are not returned.";
	/** What each factory property produces. */
	static final Map<String, String> FACTORIES = Map.of("Weapon Depot", "weapons", "Car Factory", "vehicles",
			"Amour Factory", "armor", "Private Zoo", "animals");
	/** The weapon counts a factory can be raised to, and their prices in respect points. */
	static final int[] COUNTS = { 5, 10, 20, 40 }, COUNT_PRICES = { 0, 10, 25, 50 };
	/** A factory's tools: when all are full the factory goes up a level, and they start again from 0. */
	static final String[] TOOLS = { "Anvil", "Hammer", "Drill", "Press", "Welder" };
	static final int TOOL_MAX = 5, TOOL_PRICE = 2;
	static final String[] POSITIONS = { "GOAL_KEEPER", "DEFENDER", "MID_FIELDER", "FORWARD" };

	/** A new gang's starting eleven: a keeper, four defenders, three midfielders, three forwards. */
	static void squad(GameServer s, long gang) {
		int[] position = { 0, 1, 1, 1, 1, 2, 2, 2, 3, 3, 3 };
		for (int slot = 1; slot <= 11; slot++)
			synchronized (s.players) {
				s.players.add(new Row().set("id", s.newId()).set("name", "Rookie " + slot).set("club", "Rovers")
						.set("imageUrl", "rovers").set("position", POSITIONS[position[slot - 1]]).set("attack", 5)
						.set("defense", 5).set("rating", 5).set("salary", 50).set("transferCost", 500).set("rpCost", 0)
						.set("gang", gang).set("slot", slot));
			}
	}

	static final Pattern PLAYER = Pattern.compile("<Player><ID>(\\d+)</ID><Position>(\\d+)</Position></Player>");

	static void register(GameServer s) {
		for (int c = 0; c < CATEGORIES.length; c++)
			for (int n = 1; n <= 2; n++) {
				boolean rp = TYPES[c] >= 10;
				s.items.add(new Row().set("id", s.newId()).set("category", CATEGORIES[c]).set("type", TYPES[c])
						.set("name", NAMES[c] + (n == 2 ? " Pro" : "")).set("image", CATEGORIES[c] + n)
						.set("attack", (c + 2) * n).set("defense", (c + 1) * n)
						.set("description", "PLUS " + (c + 2) * n + " attack").set("price", rp ? 0 : 400 * (c + 1) * n)
						.set("upkeep", rp ? 0 : 10 * n).set("rpPrice", rp ? 5 * n : 0).set("requiredLevel", 2 * n - 1)
						.set("available", TYPES[c] != 3));
			}
		// The tutorial's first buy: the cheapest weapon, without upkeep for a gang that has no income yet.
		s.items.add(new Row().set("id", s.newId()).set("category", "weapons").set("type", 0).set("name", "Whistle")
				.set("image", "weapons1").set("attack", 1).set("defense", 1).set("description", "PLUS 1 attack")
				.set("price", 100).set("upkeep", 0).set("rpPrice", 0).set("requiredLevel", 1).set("available", true));
		// An item unlocked by installing a partner's app: the shop offers the download.
		s.items.add(new Row().set("id", s.newId()).set("category", "weapons").set("type", 0).set("name", "Partner Boots")
				.set("image", "weapons2").set("attack", 3).set("defense", 2).set("description", "PLUS 3 attack")
				.set("price", 800).set("upkeep", 10).set("rpPrice", 0).set("requiredLevel", 1).set("available", true)
				.set("requiresApp", true).set("packageName", "com.example.partnerapp")
				.set("downloadMessage", "Install the partner's app to unlock the Partner Boots."));
		List<Row> offers = s.offers;
		for (String[] o : OFFERS) {
			String[] grant = o[6].split(":");
			offers.add(new Row().set("id", o[0]).set("key", o[1]).set("name", o[2]).set("description", o[2])
					.set("respectPoints", o[3]).set("category", o[4]).set("type", o[5]).set("discount", false)
					.set("discountText", "Nothing")
					.set("grant", grant.length == 2 ? granted(s, grant[0]) + ":" + grant[1] : o[6]));
		}

		s.on("getWeaponsList.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder b = new StringBuilder();
			for (Row i : s.items)
				if (Arrays.asList(CATEGORIES).contains(i.get("category")))
					b.append(copy(s, g, i).xml("Weapon"));
			return success(b.toString());
		});
		s.on("inapppurchase.aspx", f -> {
			s.gang(f);
			return failure("The purchase could not be verified");
		});

		s.on("getgfPage.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder b = new StringBuilder();
			for (String feature : new String[] { "refills", "bundles" })
				b.append(new Row().set("name", feature).xml("Feature"));
			for (int c = 1; c <= OFFER_CATEGORIES.length; c++) {
				StringBuilder items = new StringBuilder();
				for (Row o : offers)
					if (o.i("category") == c)
						items.append(offer(s, g, offers, o));
				b.append(new Row().set("id", c).set("name", OFFER_CATEGORIES[c - 1]).set("discount", false)
						.set("discountText", "Nothing").xml("Category", items.toString()));
			}
			return success(b.toString(), el("createLeagueTerms", LEAGUE_TERMS));
		});
		// The gender offer (1000) takes the form's gender, the name and friend-code offers friendCodeOrName.
		s.on("availgfoffer.aspx", f -> avail(s, s.gang(f), offers, find(offers, f.get("offerId")),
				f.get("1000".equals(f.get("offerId")) ? "gender" : "friendCodeOrName")));
		// The old Godfather screen: offers by key, and the items sold for respect points in three lists.
		s.on("godfatherPage.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder b = new StringBuilder();
			for (Row o : offers)
				if (o.i("type") != 5)
					b.append(offer(s, g, offers, o));
			for (Row i : s.items) {
				int t = i.i("type");
				String list = t == 10 || t == 11 ? "consumables" : t == 12 ? "blackMarket" : t == 16 ? "promotions" : null;
				if (list != null)
					b.append(new Row().set("itemId", i.get("id")).set("offerId", i.get("id")).set("type", t)
							.set("name", i.get("name")).set("quantity", 1).set("attack", i.get("attack"))
							.set("defence", i.get("defense")).set("respectPoints", i.get("rpPrice"))
							.set("description", i.get("description")).set("key", i.get("image")).xml(list));
			}
			return success(b.toString());
		});
		s.on("availGodfatherOffer.aspx", f -> avail(s, s.gang(f), offers, find(offers, f.get("offerId")), null));
		s.on("changeFriendcode.aspx", f -> avail(s, s.gang(f), offers, find(offers, "173"), f.get("newfriendcode")));
		s.on("changeName.aspx", f -> avail(s, s.gang(f), offers, find(offers, "9"), f.get("newName")));
		s.on("availPromotionalItems.aspx", f -> {
			Row item = item(s, f.get("itemId"));
			return avail(s, s.gang(f), offers, new Row().set("id", 0).set("respectPoints", item.get("rpPrice"))
					.set("grant", item.get("id") + ":1"), null);
		});

		Map<String, Row> factories = new ConcurrentHashMap<String, Row>();
		s.on("getFactoryWepons.aspx", f -> success(factory(s, factory(s, f, factories))));
		s.on("producerfactoryWeapon.aspx", f -> {
			Row fac = factory(s, f, factories), item = item(s, f.get("itemid"));
			if (fac.containsKey("item"))
				return failure("The factory is already producing");
			if (!item.get("category").equals(fac.get("category")) || item.i("requiredLevel") > fac.i("level"))
				return failure("This factory cannot produce " + item.get("name"));
			fac.set("item", item.get("id")).set("ready", System.currentTimeMillis() + 720000L * fac.i("weaponCount"));
			return success(factory(s, fac));
		});
		s.on("updateFactoryWeaponCount.aspx", f -> {
			Row g = s.gang(f), fac = factory(s, f, factories);
			int next = 1 + Arrays.binarySearch(COUNTS, fac.i("weaponCount"));
			if (fac.containsKey("item") || next >= COUNTS.length || COUNTS[next] != (int) num(f, "weaponcount"))
				return failure("The weapon count cannot be raised now");
			if (!pay(g, COUNT_PRICES[next]))
				return failure("Not enough respect points");
			fac.set("weaponCount", COUNTS[next]);
			return success(factory(s, fac), view(g, "respectPoints").xml("gang"));
		});
		s.on("getUpgradeFactoryTools.aspx", f -> {
			Row fac = factory(s, f, factories);
			StringBuilder b = new StringBuilder();
			for (int t = 1; t <= TOOLS.length; t++) {
				int count = fac.i("tool" + t);
				b.append(new Row().set("id", t).set("name", TOOLS[t - 1]).set("count", count).set("maxCount", TOOL_MAX)
						.set("respectPoints", TOOL_PRICE * (TOOL_MAX - count)).set("status", count > 0 ? 1 : 0)
						.xml("FactoryPart"));
			}
			return success(b.toString());
		});
		// Each "<tool id>count" is the count the tool is to have; only the raise is paid for.
		s.on("BuyWeaponsFactorytools.aspx", f -> {
			Row g = s.gang(f), fac = factory(s, f, factories);
			int[] counts = new int[TOOLS.length];
			int price = 0, full = 0;
			for (int t = 0; t < counts.length; t++) {
				int now = fac.i("tool" + (t + 1));
				counts[t] = Math.max(now, Math.min(TOOL_MAX, (int) num(f, (t + 1) + "count")));
				price += TOOL_PRICE * (counts[t] - now);
				full += counts[t] == TOOL_MAX ? 1 : 0;
			}
			if (!pay(g, price))
				return failure("Not enough respect points");
			for (int t = 0; t < counts.length; t++)
				fac.set("tool" + (t + 1), full == counts.length ? 0 : counts[t]);
			if (full == counts.length)
				fac.set("level", fac.i("level") + 1);
			return success(factory(s, fac), view(g, "respectPoints").xml("gang"));
		});
		// Collecting (actionType 1 of the stats sync, which Missions registered before) frees the factory.
		GameServer.Endpoint sync = s.endpoints.get("sw_syncRequest.aspx");
		s.on("sw_syncRequest.aspx", f -> {
			Row fac = factories.get(f.get("gangId") + "/" + f.get("propertyId"));
			if ("1".equals(f.get("actionType")) && fac != null && fac.l("ready") <= System.currentTimeMillis())
				fac.remove("item");
			return sync.answer(f);
		});

		List<Row> players = s.players;
		String[] roles = { "Keeper", "Defender", "Midfielder", "Forward" }, clubs = { "Rovers", "United", "Athletic" };
		for (int p = 0; p < roles.length; p++)
			for (int n = 1; n <= 6; n++)
				players.add(new Row().set("id", s.newId()).set("name", roles[p] + " " + n).set("club", clubs[n % 3])
						.set("imageUrl", clubs[n % 3].toLowerCase()).set("position", POSITIONS[p])
						.set("attack", 10 * n + 5 * p).set("defense", 10 * n + 5 * (3 - p)).set("rating", 10 * n)
						.set("salary", 100 * n).set("transferCost", n == 6 ? 0 : 1000 * n).set("rpCost", n == 6 ? 10 : 0));
		s.on("getGangTeam.aspx", f -> {
			String id = s.gang(f).get("id");
			StringBuilder b = new StringBuilder();
			players.stream().filter(p -> id.equals(p.get("gang"))).sorted(Comparator.comparingInt(p -> p.i("slot")))
					.forEach(p -> b.append(p.xml("Player")));
			return success(b.toString());
		});
		// Sold players go back to the market for their transfer cost; bought ones cost theirs and their respect points.
		s.on("UpdateTeam.aspx", f -> {
			synchronized (players) {
				Row g = s.gang(f);
				String[] lists = f.get("UpdatePlayerXML").split("<BuyList>");
				List<Row> sold = new ArrayList<Row>(), bought = new ArrayList<Row>();
				double cash = g.d("cash");
				int rp = 0;
				for (int l = 0; l < lists.length; l++)
					for (Matcher m = PLAYER.matcher(lists[l]); m.find();) {
						Row p = players.stream().filter(r -> r.get("id").equals(m.group(1))).findFirst()
								.orElseThrow(() -> new IllegalArgumentException("Unknown player"));
						if (l == 0 ? !g.get("id").equals(p.get("gang")) : p.containsKey("gang") && !sold.contains(p))
							return failure(p.get("name") + (l == 0 ? " is not in your team" : " is not on the market"));
						(l == 0 ? sold : bought).add(p.set("slot", m.group(2)));
						cash += (l == 0 ? 1 : -1) * p.d("transferCost");
						rp += l == 0 ? 0 : p.i("rpCost");
					}
				if (cash < 0 || !pay(g, rp))
					return failure("Not enough money for these transfers");
				sold.forEach(p -> p.remove("gang"));
				bought.forEach(p -> p.set("gang", g.get("id")));
				g.set("cash", cash);
				return success(view(g, "cash", "respectPoints").xml("gang"));
			}
		});

		s.on("registerUser.aspx", f -> {
			Row g = s.gangs.get(Long.parseLong(f.getOrDefault("gangId", "0")));
			String name = f.get("name").replace("''", "'");
			if (taken(s, g, "email", f.get("eid")))
				return failure("The email is already taken");
			if (taken(s, g, "name", name))
				return failure("duplicate_name");
			if (g == null)
				g = s.newGang(name);
			g.set("name", name).set("email", f.get("eid")).set("password", f.get("password"))
					.set("gangsterType", f.get("gangsterType")).set("accountStatus", 1);
			return success(view(g, "id", "name", "friendCode", "accountStatus").xml("gang"));
		});
		s.on("forgetPassword.aspx", f -> taken(s, null, "email", f.get("eid")) ? success()
				: failure("No account uses this e-mail"));
		s.on("gw_loggame.aspx", f -> {
			s.gang(f).set("reportedPackage", f.get("PackageName"));
			return success();
		});
		// notification is the opposite of the optNotice flag, which is set when the player opts out.
		s.on("loadOptNotice.aspx", f -> {
			Row g = s.gang(f);
			return success(el("notification", !"true".equals(g.get("optNotice"))),
					el("password", g.getOrDefault("password", "")), el("email", g.getOrDefault("email", "")));
		});
		// The app looks for "Success" or "alreadytaken" in the raw reply.
		s.on("optNotice.aspx", f -> {
			Row g = s.gang(f);
			if (taken(s, g, "email", f.get("eid")))
				return failure("alreadytaken");
			g.set("optNotice", f.get("optNotice")).set("password", f.get("password")).set("email", f.get("eid"));
			return success(el("result", "Success"));
		});
	}

	/** A copy of the catalog item with the count the gang owns. */
	static Row copy(GameServer s, Row g, Row item) {
		Row copy = new Row();
		copy.putAll(item);
		return copy.set("count", owned(s, g.l("id")).getOrDefault(item.l("id"), 0));
	}

	static Row item(GameServer s, String id) {
		return s.items.stream().filter(i -> i.get("id").equals(id)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Unknown item"));
	}

	/** The id of the first catalog item of the category. */
	static String granted(GameServer s, String category) {
		return s.items.stream().filter(i -> i.get("category").equals(category)).findFirst().get().get("id");
	}

	static Row find(List<Row> offers, String id) {
		return offers.stream().filter(o -> o.get("id").equals(id)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Unknown offer"));
	}

	/** The offer with the item it grants (with the count the gang owns) or the offers it bundles. */
	static String offer(GameServer s, Row g, List<Row> offers, Row o) {
		StringBuilder children = new StringBuilder();
		for (String part : o.get("grant").split(" "))
			if (part.contains(":"))
				children.append(copy(s, g, item(s, part.split(":")[0])).xml("Weapon"));
			else if (!part.isEmpty())
				children.append(offer(s, g, offers, find(offers, part)));
		return o.xml("Offer", children.toString());
	}

	/** Takes the price from the gang's respect points; false when it has too few. */
	static boolean pay(Row g, int price) {
		if (g.i("respectPoints") < price)
			return false;
		g.set("respectPoints", g.i("respectPoints") - price);
		return true;
	}

	/** Pays for the offer and grants it; custom is the new name or friend code. */
	static String avail(GameServer s, Row g, List<Row> offers, Row o, String custom) {
		if (!pay(g, o.i("respectPoints")))
			return failure("Not enough respect points");
		grant(s, g, offers, o, custom);
		return success(el("energy", g.get("energy")), view(g, "respectPoints", "gender").xml("gang"));
	}

	static void grant(GameServer s, Row g, List<Row> offers, Row o, String custom) {
		switch (o.get("id")) {
		case "2" -> g.set("cash", g.d("cash") + 10000 * g.i("level"));
		case "3" -> g.set("gangSize", g.i("gangSize") + 5);
		case "4" -> g.put("energy", g.get("maxEnergy"));
		case "5" -> g.put("health", g.get("maxHealth"));
		case "6" -> g.put("stamina", g.get("maxStamina"));
		case "9" -> g.set("name", custom.replace("''", "'"));
		case "173" -> g.set("friendCode", custom);
		case "1000" -> g.set("gender", "1".equals(custom) ? 1 : 2);
		default -> {
		}
		}
		for (String part : o.get("grant").split(" "))
			if (part.contains(":"))
				owned(s, g.l("id")).merge(Long.parseLong(part.split(":")[0]), Integer.parseInt(part.split(":")[1]),
						Integer::sum);
			else if (!part.isEmpty())
				grant(s, g, offers, find(offers, part), custom);
	}

	/** The gang's factory named by the form (propertyid): a factory property the gang owns. */
	static Row factory(GameServer s, Map<String, String> f, Map<String, Row> factories) {
		Row g = s.gang(f), property = item(s, f.get("propertyid"));
		if (!FACTORIES.containsKey(property.get("name")) || owned(s, g.l("id")).getOrDefault(property.l("id"), 0) < 1)
			throw new IllegalArgumentException("You have no such factory");
		return factories.computeIfAbsent(g.get("id") + "/" + property.get("id"), k -> new Row().set("level", 1)
				.set("weaponCount", COUNTS[0]).set("category", FACTORIES.get(property.get("name"))));
	}

	/**
	 * The factory's values, the items its level lets it produce (state 0 free, 1 producing, 2 ready;
	 * id -1 stands for the items a higher level adds) and its count levels.
	 */
	static String factory(GameServer s, Row fac) {
		long left = fac.containsKey("item") ? Math.max(0, (fac.l("ready") - System.currentTimeMillis()) / 1000) : -1;
		int hours = fac.i("weaponCount") / COUNTS[0];
		StringBuilder b = new StringBuilder(el("level", fac.get("level")) + el("weaponCount", fac.get("weaponCount"))
				+ el("productionTime", hours + (hours == 1 ? " hour" : " hours")) + el("timeLeft", left));
		boolean more = false;
		for (Row i : s.items) {
			if (!i.get("category").equals(fac.get("category")))
				continue;
			if (i.i("requiredLevel") > fac.i("level"))
				more = true;
			else
				b.append(view(i, "id", "name", "attack", "defense", "image")
						.set("state", !i.get("id").equals(fac.get("item")) ? 0 : left > 0 ? 1 : 2).xml("Weapon"));
		}
		if (more)
			b.append(new Row().set("id", -1).set("name", "").set("state", 0).xml("Weapon"));
		for (int c = 0; c < COUNTS.length; c++)
			b.append(new Row().set("count", COUNTS[c]).set("respectPoints", COUNT_PRICES[c]).xml("CountLevel"));
		return b.toString();
	}

	/** Whether a registered gang other than g has the value (e-mail or name), ignoring case. */
	static boolean taken(GameServer s, Row g, String key, String value) {
		return s.gangs.values().stream()
				.anyMatch(o -> o != g && o.containsKey("email") && value.equalsIgnoreCase(o.get(key)));
	}
}
