// Stand-in for the game's server (not rebuilt): the shout-out, news and wall endpoints.
package gameserver;

import static gameserver.GameServer.el;
import static gameserver.GameServer.failure;
import static gameserver.GameServer.success;

import gameserver.GameServer.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shout-outs every gang sees, each gang's wall and news (GameServer.news, which the fights
 * add to). Shout-outs and wall posts come in pages of PAGE counted from the newest, with hasMore
 * telling whether older ones follow. A shout-out of sender 0 is the game's own: it opens a screen
 * (screenName) or a link (url). A wall post's ownerId, and a news item's id, is the other gang;
 * their title is its name.
 */
class Shouts {
	static final int PAGE = 10;

	static void register(GameServer s) {
		List<Row> shouts = new CopyOnWriteArrayList<Row>();
		Map<Long, List<Row>> walls = new ConcurrentHashMap<Long, List<Row>>();
		shouts.add(new Row().set("senderId", 0).set("title", "Welcome to the league")
				.set("detail", "Bring your friends into your gang").set("url", "").set("screenName", "Recruit")
				.set("at", System.currentTimeMillis()));

		s.on("getShoutOuts.aspx", f -> {
			s.gang(f);
			List<Row> list = page(shouts, f);
			Collections.reverse(list);
			StringBuilder b = new StringBuilder(hasMore(shouts, f));
			for (Row r : list) {
				Row v = new Row();
				v.putAll(r);
				Row sender = s.gangs.get(r.l("senderId"));
				if (sender != null)
					v.set("bounty", Missions.bounty(sender));
				b.append(v.set("time", ago(r.l("at"))).xml("shoutout"));
			}
			return success(b.toString());
		});

		s.on("postShoutOut.aspx", f -> {
			Row g = s.gang(f);
			String message = f.getOrDefault("message", "").trim();
			if (message.isEmpty())
				return failure("Enter a message");
			shouts.add(new Row().set("senderId", g.get("id")).set("title", g.get("name")).set("detail", message)
					.set("url", "").set("screenName", "Nothing").set("at", System.currentTimeMillis()));
			return success();
		});

		s.on("sendMessage.aspx", f -> {
			Row g = s.gang(f), to = s.gangs.get(Long.parseLong(f.get("targetId")));
			String message = f.getOrDefault("message", "").trim();
			if (to == null || to == g)
				return failure("Unknown gang");
			if (message.isEmpty())
				return failure("Enter a message");
			walls.computeIfAbsent(to.l("id"), k -> new CopyOnWriteArrayList<Row>()).add(new Row().set("id", s.newId())
					.set("ownerId", g.get("id")).set("title", g.get("name")).set("detail", message));
			news(s, to, g, 10, g.get("name") + " wrote on your wall");
			return success();
		});

		s.on("getWall.aspx", f -> {
			List<Row> wall = walls.getOrDefault(s.gang(f).l("id"), new ArrayList<Row>());
			StringBuilder b = new StringBuilder(hasMore(wall, f));
			for (Row r : page(wall, f))
				b.append(r.xml("post"));
			return success(b.toString());
		});

		s.on("deleteWallPost.aspx", f -> {
			List<Row> wall = walls.get(s.gang(f).l("id"));
			if (wall == null || !wall.removeIf(p -> p.get("ownerId").equals(f.get("ownerId"))))
				return failure("There is no such post on your wall");
			return success();
		});

		s.on("getNews.aspx", f -> {
			List<Row> list = new ArrayList<Row>(s.news.getOrDefault(s.gang(f).l("id"), new ArrayList<Row>()));
			Collections.reverse(list);
			StringBuilder b = new StringBuilder();
			for (Row r : list) {
				Row v = new Row();
				v.putAll(r);
				Row about = s.gangs.get(r.l("id"));
				b.append(v.set("bounty", about == null ? 0 : Missions.bounty(about)).xml("news"));
			}
			return success(b.toString());
		});

		s.on("getGangInfo.aspx", f -> {
			s.gang(f);
			Row o = s.gangs.get(Long.parseLong(f.get("targetId")));
			if (o == null)
				return failure("Unknown gang");
			return success(Missions.view(o, "id", "name", "level", "jobsDone", "fightsWon", "fightsLost", "killCount",
					"deathCount", "bountyKills", "gangSize").xml("gang"));
		});
	}

	/** Tells gang to what gang by did: a news item of the type (NewsListView's buttons) about by. */
	static void news(GameServer s, Row to, Row by, int type, String detail) {
		s.news.computeIfAbsent(to.l("id"), k -> new CopyOnWriteArrayList<Row>()).add(new Row()
				.set("id", by.get("id")).set("type", type).set("title", by.get("name")).set("detail", detail));
	}

	/** The form's page (from 1) of the rows, oldest first, counted from the newest row. */
	static List<Row> page(List<Row> rows, Map<String, String> f) {
		List<Row> all = new ArrayList<Row>(rows);
		int end = all.size() - (page(f) - 1) * PAGE;
		return new ArrayList<Row>(all.subList(Math.max(0, end - PAGE), Math.max(0, end)));
	}

	static int page(Map<String, String> f) {
		return Math.max(1, (int) Missions.num(f, "page"));
	}

	/** Whether rows older than the form's page follow. */
	static String hasMore(List<Row> rows, Map<String, String> f) {
		return el("hasMore", rows.size() > page(f) * PAGE);
	}

	static String ago(long time) {
		long minutes = (System.currentTimeMillis() - time) / 60000;
		return minutes < 1 ? "Just now." : minutes < 60 ? minutes + " mins ago." : minutes / 60 + " hours ago.";
	}
}
