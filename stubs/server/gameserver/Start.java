// Stand-in for the game's server (not rebuilt): the start-up (registration of a new player, login) endpoints.
package gameserver;

import static gameserver.GameServer.el;
import static gameserver.GameServer.failure;
import static gameserver.GameServer.reply;
import static gameserver.GameServer.success;

import gameserver.GameServer.Row;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A new player gets a guest gang (account status 0, in the tutorial) with the 25 respect points
 * that the tutorial's two Godfather offers (health refill, cash) cost; a login names a registered
 * gang by e-mail and password, or a guest by its gang id. A build below GameServer.minBuild must
 * upgrade. The reply carries the gang (no password; with its power-ups' names, and asked to like
 * the game's Facebook page from level 2, as the stand-in cannot tell a like), its league, the
 * start-up settings, the packages the app must not find, the daily gift while it is not collected
 * and the daily offer.
 * The daily gift is energy, cash or a weapon of the catalog, by the day; the daily offer and
 * getOffers.aspx take the Godfather offers that need no other input.
 */
class Start {
	static final String STORE = "market://details?id=com.zenlenix.football.worldcup2014";

	static void register(GameServer s) {
		s.on("preRegistration.aspx", f -> {
			if (build(f) < s.minBuild)
				return upgrade(s);
			Row g = s.newGang("Guest");
			g.set("name", "Guest " + g.get("id")).set("respectPoints", 25);
			return start(s, g, f, "");
		});
		s.on("login.aspx", f -> {
			if (build(f) < s.minBuild)
				return upgrade(s);
			Row g = f.containsKey("eid")
					? s.gangs.values().stream().filter(r -> f.get("eid").equals(r.get("email"))
							&& f.get("password").equals(r.get("password"))).findFirst().orElse(null)
					: s.gangs.get(Long.parseLong(f.get("gangId")));
			if (g == null || !f.containsKey("eid") && g.i("accountStatus") != 0)
				return failure("Wrong e-mail or password");
			return start(s, g, f, "Welcome back, " + g.get("name") + "!");
		});
		s.on("collectDailyGift.aspx", f -> {
			Row g = s.gang(f), w = gift(s);
			if (LocalDate.now().toString().equals(g.get("giftDay")))
				return failure("You have already collected today's gift");
			if (w == null)
				g.set("energy", g.i("energy") + Friends.GIFT_ENERGY);
			else if (w.containsKey("cash"))
				g.set("cash", g.d("cash") + Friends.GIFT_CASH);
			else
				Missions.owned(s, g.l("id")).merge(w.l("id"), 1, Integer::sum);
			g.set("giftDay", LocalDate.now());
			return success(Missions.view(g, "cash", "energy").xml("gang"));
		});
		s.on("getOffers.aspx", f -> {
			Row g = s.gang(f);
			return success(offers(s).stream().map(o -> Shop.offer(s, g, s.offers, o)).collect(Collectors.joining()));
		});
	}

	static int build(Map<String, String> f) {
		return Integer.parseInt(f.getOrDefault("buildType", "0"));
	}

	static String upgrade(GameServer s) {
		return reply(el("status", "upgrade"), el("result", "A new version of the game is out: please upgrade."),
				el("upgradeUrl", STORE));
	}

	/** Today's gift: null for energy, a row with "cash" for cash, else the weapon. */
	static Row gift(GameServer s) {
		List<Row> weapons = s.items.stream().filter(i -> "weapons".equals(i.get("category"))).toList();
		int day = LocalDate.now().getDayOfYear() % (weapons.size() + 2);
		return day == 0 ? null : day == 1 ? new Row().set("cash", Friends.GIFT_CASH) : weapons.get(day - 2);
	}

	/** The offers a gang may avail without giving a name, friend code or gender, bundles and leagues left out. */
	static List<Row> offers(GameServer s) {
		return s.offers.stream().filter(o -> o.i("type") != 5 && !List.of("9", "10", "173", "1000").contains(o.get("id")))
				.toList();
	}

	static String start(GameServer s, Row g, Map<String, String> f, String welcome) {
		Row gang = new Row();
		gang.putAll(g);
		gang.remove("password");
		gang.set("powerUpNames", Missions.powerUps(s, g)).set("facebookLikePending", g.i("level") >= 2);
		String key = UUID.randomUUID().toString();
		g.set("sessionKey", key);
		StringBuilder b = new StringBuilder(gang.xml("gang") + Armies.of(s, g) + Team.products());
		for (String p : s.blockedPackages)
			b.append(el("storePackage", p));
		if (!LocalDate.now().toString().equals(g.get("giftDay"))) {
			Row w = gift(s);
			Row gift = w == null ? new Row().set("id", -1).set("name", Friends.GIFT_ENERGY + " Energy")
					: w.containsKey("cash") ? new Row().set("id", -2).set("name", "$" + Friends.GIFT_CASH)
							: new Row().set("id", w.get("id")).set("name", w.get("name"));
			b.append(gift.xml("dailyGift", w == null || w.containsKey("cash") ? new String[0]
					: new String[] { Shop.copy(s, g, w).xml("Weapon") }));
		}
		List<Row> offers = offers(s);
		Row daily = offers.get(LocalDate.now().getDayOfYear() % offers.size());
		return success(b.toString(), el("sessionKey", key), el("upgradeUrl", STORE), el("helpUrl", s.url() + "help.aspx"),
				el("checkoutUrl", s.url() + "checkout.aspx"), el("gcmRegistrationId", g.getOrDefault("registrationId", "")),
				el("updateAvailable", build(f) < s.latestBuild), el("welcomeMessage", welcome),
				el("dailyOfferEnabled", true), "<dailyOffers>" + Shop.offer(s, g, s.offers, daily) + "</dailyOffers>");
	}
}
