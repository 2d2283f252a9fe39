// Stand-in for the game's server (not rebuilt): the social endpoints.
package gameserver;

import gameserver.GameServer.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Device registration, properties, invitations and gang members, leagues (armies) with their
 * shout-outs, and the leader boards. Lists on a gang (members, invitations, socialFriends) are
 * comma-separated ids; properties are catalog items of category "properties", owned as items are.
 */
class Social {
	/** Each leader board and the gang value it ranks by. */
	static final Map<String, String> RANKED = Map.of("Levels", "level", "Fighters", "fightsWon", "Jobs", "jobsDone",
			"Bounty", "bountyKills", "Bankers", "bankBalance", "GangSize", "gangSize");
	static final String[] PUBLIC = { "id", "name", "level", "fightsWon", "jobsDone", "bountyKills", "bankBalance",
			"gangSize" };

	static void register(GameServer s) {
		Map<Long, Row> armies = s.armies;
		Map<Long, List<Row>> shouts = s.armyShouts;
		String[][] catalog = { { "Car Park", "UNDEVELOPED", "500", "10" }, { "Vacant Lot", "UNDEVELOPED", "5000", "100" },
				{ "Training Ground", "DEVELOPED", "40000", "900" }, { "Weapon Depot", "FACTORIES", "150000", "2500" },
				{ "Car Factory", "FACTORIES", "250000", "4000" } };
		for (String[] p : catalog)
			s.items.add(new Row().set("id", s.newId()).set("category", "properties").set("name", p[0])
					.set("key", p[0].toLowerCase().replace(' ', '_')).set("propertyType", p[1]).set("price", p[2])
					.set("income", p[3]).set("active", true));

		s.on("updateRigistationId.aspx", f -> {
			s.gang(f).set("registrationId", f.get("registrationId"));
			return GameServer.success();
		});
		s.on("getPropertyInfo.aspx", f -> {
			Map<Long, Integer> owned = s.owned.get(s.gang(f).l("id"));
			StringBuilder b = new StringBuilder();
			for (Row p : s.items)
				if ("properties".equals(p.get("category")) && owned.getOrDefault(p.l("id"), 0) > 0) {
					Row item = new Row();
					item.putAll(p);
					b.append(item.set("count", owned.get(p.l("id"))).xml("property"));
				}
			return GameServer.success(b.toString());
		});
		s.on("inviteMemberByFriendCode.aspx", f -> invite(s.gang(f), find(s, "friendCode", f.get("friendCode"))));
		s.on("inviteUserByEmail.aspx", f -> invite(s.gang(f), find(s, "email", f.get("targetEmail"))));
		s.on("acceptInvitations.aspx", f -> {
			Row me = s.gang(f);
			List<Row> inviters = new ArrayList<Row>();
			if ("true".equals(f.get("isfacebook")))
				inviters.add(find(s, "friendCode", f.get("friendcode")));
			else
				for (String id : f.getOrDefault("invitationIds", "").split(","))
					if (list(me, "invitations").contains(id.trim()))
						inviters.add(s.gangs.get(Long.parseLong(id.trim())));
			if (inviters.isEmpty() || inviters.contains(null) || inviters.contains(me))
				return GameServer.failure("Invalid invitation");
			for (Row inviter : inviters) {
				List<String> invitations = list(me, "invitations");
				invitations.remove(inviter.get("id"));
				me.set("invitations", String.join(",", invitations));
				if (add(me, "members", inviter.get("id"))) {
					add(inviter, "members", me.get("id"));
					me.set("gangSize", me.i("gangSize") + 1);
					inviter.set("gangSize", inviter.i("gangSize") + 1);
					Shouts.news(s, inviter, me, 7, me.get("name") + " joined your gang");
				}
				if (f.containsKey("socialmembersourceid")) {
					add(me, "socialFriends", f.get("socialmembersourceid"));
					add(inviter, "socialFriends", f.get("gangsourceid"));
				}
			}
			return GameServer.success(GameServer.el("gangSize", me.get("gangSize")));
		});
		s.on("getsocialmediafriends.aspx", f -> {
			StringBuilder b = new StringBuilder("<friends>");
			for (String id : list(s.gang(f), "socialFriends"))
				b.append(new Row().set("id", id).xml("friend"));
			return GameServer.success(b.append("</friends>").toString());
		});
		s.on("createArmy.aspx", f -> {
			Row g = s.gang(f);
			String name = f.getOrDefault("armyName", "").trim();
			int cost = Integer.parseInt(f.get("requiredRespectPoints"));
			if (name.isEmpty())
				return GameServer.failure("Enter a league name");
			for (Row a : armies.values())
				if (a.get("name").equalsIgnoreCase(name))
					return GameServer.failure("A league with this name already exists");
			if (g.i("respectPoints") < cost)
				return GameServer.failure("Not enough respect points");
			Row army = new Row().set("id", s.newId()).set("name", name).set("secretCode", f.get("secretCode"))
					.set("ownerId", g.get("id"));
			armies.put(army.l("id"), army);
			g.set("respectPoints", g.i("respectPoints") - cost).set("armyId", army.get("id"));
			return GameServer.success(army.xml("army"));
		});
		s.on("sendArmyShoutOut.aspx", f -> {
			Row g = s.gang(f);
			String message = f.getOrDefault("message", "").trim();
			if (!armies.containsKey(g.l("armyId")) || !g.get("armyId").equals(f.get("armyId")))
				return GameServer.failure("You are not in this league");
			if (message.isEmpty())
				return GameServer.failure("Enter a message");
			shouts.computeIfAbsent(g.l("armyId"), k -> new ArrayList<Row>()).add(new Row().set("senderId", g.get("id"))
					.set("screenName", g.get("name")).set("detail", message).set("time", System.currentTimeMillis()));
			return GameServer.success();
		});
		s.on("LeadersBoard.aspx", f -> {
			s.gang(f);
			String key = RANKED.get(f.get("LeaderType"));
			if (key == null)
				throw new IllegalArgumentException("Unknown leader board");
			List<Row> ranked = new ArrayList<Row>(s.gangs.values());
			ranked.sort((a, b) -> Double.compare(b.d(key), a.d(key)));
			StringBuilder b = new StringBuilder();
			int limit = Integer.parseInt(f.getOrDefault("GangLimitSize", "10"));
			for (Row g : ranked.subList(0, Math.min(ranked.size(), limit))) {
				Row row = new Row();
				for (String k : PUBLIC)
					row.set(k, g.getOrDefault(k, "0"));
				b.append(row.xml("gang"));
			}
			return GameServer.success(b.toString());
		});
	}

	/** Leaves a pending invitation from one gang on another. */
	static String invite(Row from, Row to) {
		if (to == null)
			return GameServer.failure("No player found");
		if (to == from && from.i("accountStatus") == 0) {
			// A guest is in the tutorial, whose invite step sends the gang's own code: it brings the first recruit.
			from.set("gangSize", from.i("gangSize") + 1);
			return GameServer.success();
		}
		if (to == from)
			return GameServer.failure("You cannot invite yourself");
		if (list(from, "members").contains(to.get("id")))
			return GameServer.failure("Already in your gang");
		add(to, "invitations", from.get("id"));
		return GameServer.success();
	}

	/** The gang whose value under key matches, ignoring case, or null. */
	static Row find(GameServer s, String key, String value) {
		for (Row g : s.gangs.values())
			if (value != null && value.trim().equalsIgnoreCase(g.get(key)))
				return g;
		return null;
	}

	static List<String> list(Row g, String key) {
		String ids = g.getOrDefault(key, "");
		return new ArrayList<String>(ids.isEmpty() ? List.of() : Arrays.asList(ids.split(",")));
	}

	/** Adds the id to the gang's list unless it is there; true if added. */
	static boolean add(Row g, String key, String id) {
		List<String> ids = list(g, key);
		if (ids.contains(id))
			return false;
		ids.add(id);
		g.set(key, String.join(",", ids));
		return true;
	}
}
