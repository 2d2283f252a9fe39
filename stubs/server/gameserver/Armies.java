// Stand-in for the game's server (not rebuilt): the army list, joining and army shout-out endpoints.
package gameserver;

import gameserver.GameServer.Row;

import java.util.List;
import java.util.Map;

/**
 * Leagues (armies) as createArmy.aspx and sendArmyShoutOut.aspx keep them (GameServer.armies,
 * armyShouts): a gang's league is its "armyId"; a league's secret code never leaves the server.
 */
class Armies {
	/** Shout-outs per page. */
	static final int PAGE = 10;

	static void register(GameServer s) {
		s.on("getArmies.aspx", f -> {
			s.gang(f);
			StringBuilder b = new StringBuilder();
			for (Row a : s.armies.values())
				b.append(army(a));
			return GameServer.success(b.toString());
		});
		s.on("getArmyMembers.aspx", f -> {
			s.gang(f);
			Row a = league(s, f);
			StringBuilder b = new StringBuilder();
			for (Row g : s.gangs.values())
				if (a.get("id").equals(g.get("armyId")))
					b.append(new Row().set("id", g.get("id")).set("name", g.get("name")).set("level", g.get("level"))
							.xml("gang"));
			return GameServer.success(b.toString());
		});
		s.on("joinArmy.aspx", f -> {
			Row g = s.gang(f), a = league(s, f);
			if (s.armies.containsKey(g.l("armyId")))
				return GameServer.failure("You are already in a league");
			if (!a.get("secretCode").equals(f.getOrDefault("secretCode", "").trim()))
				return GameServer.failure("Wrong secret code");
			g.set("armyId", a.get("id"));
			return GameServer.success(army(a));
		});
		s.on("getArmyShoutOuts.aspx", f -> {
			Row g = s.gang(f);
			if (!s.armies.containsKey(g.l("armyId")) || !g.get("armyId").equals(f.get("armyId")))
				return GameServer.failure("You are not in this league");
			List<Row> shouts = s.armyShouts.getOrDefault(g.l("armyId"), List.of());
			int start = Integer.parseInt(f.getOrDefault("start", "0")), end = Math.min(shouts.size(), start + PAGE);
			StringBuilder b = new StringBuilder();
			for (int i = start; i < end; i++) {
				Row shout = shouts.get(shouts.size() - 1 - i);
				long minutes = (System.currentTimeMillis() - shout.l("time")) / 60000;
				b.append(new Row().set("senderId", shout.get("senderId")).set("title", shout.get("screenName"))
						.set("detail", shout.get("detail")).set("time", minutes + " min ago").xml("shoutout"));
			}
			return GameServer.success(b.toString(), GameServer.el("hasMore", end < shouts.size()));
		});
	}

	/** The league the form's armyId names; an unknown one is an error. */
	static Row league(GameServer s, Map<String, String> form) {
		Row a = s.armies.get(Long.parseLong(form.get("armyId").trim()));
		if (a == null)
			throw new IllegalArgumentException("Unknown league");
		return a;
	}

	/** A league's public values. */
	static String army(Row a) {
		return new Row().set("id", a.get("id")).set("name", a.get("name")).xml("army");
	}

	/** The gang's league as an army element, or "" (for the replies that carry the player's gang, as login's). */
	static String of(GameServer s, Row gang) {
		Row a = s.armies.get(gang.l("armyId"));
		return a == null ? "" : army(a);
	}
}
