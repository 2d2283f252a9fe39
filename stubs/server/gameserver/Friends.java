// Stand-in for the game's server (not rebuilt): the watch list, gifts, invitations and respect-point transfer endpoints.
package gameserver;

import static gameserver.GameServer.failure;
import static gameserver.GameServer.success;
import static gameserver.Social.list;

import gameserver.GameServer.Row;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The watch list (a gang's "watchList", comma-separated ids), respect-point transfers, the
 * invitations Social keeps on the invited gang ("invitations": the inviters' ids), and the free
 * gifts a gang sends to another: energy, cash, or an item of the catalog's weapons (locked below
 * its required level).
 */
class Friends {
	static final int GIFT_ENERGY = 10, GIFT_CASH = 1000;

	static void register(GameServer s) {
		s.on("getWatchList.aspx", f -> gangs(s, list(s.gang(f), "watchList")));
		s.on("addToWatchList.aspx", f -> {
			Row g = s.gang(f), o = Social.find(s, "friendCode", f.get("friendCode"));
			if (o == null)
				return failure("No player found");
			if (o == g)
				return failure("You cannot watch your own gang");
			return Social.add(g, "watchList", o.get("id")) ? success()
					: failure(o.get("name") + " is already on your watch list");
		});
		s.on("removeFromWatchList.aspx", f -> remove(s.gang(f), "watchList", f.get("targetId")));
		s.on("transferRespectPoints.aspx", f -> {
			Row g = s.gang(f), o = other(s, f);
			int amount = Integer.parseInt(f.get("amount"));
			if (amount < 1 || amount > g.i("respectPoints"))
				return failure("Not enough respect points");
			g.set("respectPoints", g.i("respectPoints") - amount);
			o.set("respectPoints", o.i("respectPoints") + amount);
			return success(new Row().set("respectPoints", g.get("respectPoints")).xml("gang"));
		});
		s.on("getInvitations.aspx", f -> gangs(s, list(s.gang(f), "invitations")));
		s.on("rejectInvitations.aspx", f -> remove(s.gang(f), "invitations", f.get("invitationIds")));
		s.on("getFreeGifts.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder b = new StringBuilder();
			b.append(new Row().set("id", -1).set("name", GIFT_ENERGY + " Energy").xml("gift"));
			b.append(new Row().set("id", -2).set("name", "$" + GIFT_CASH).xml("gift"));
			for (Row w : s.items)
				if ("weapons".equals(w.get("category"))) {
					Row weapon = new Row();
					weapon.putAll(w);
					weapon.set("unlocked", w.i("requiredLevel") <= g.i("level"));
					b.append(new Row().set("id", w.get("id")).set("name", w.get("name")).xml("gift", weapon.xml("Weapon")));
				}
			return success(b.toString());
		});
		s.on("sendFreeGift.aspx", f -> {
			Row g = s.gang(f), o = other(s, f);
			long gift = Long.parseLong(f.get("giftId"));
			if (gift == -1)
				o.set("energy", o.i("energy") + GIFT_ENERGY);
			else if (gift == -2)
				o.set("cash", o.d("cash") + GIFT_CASH);
			else {
				Row w = s.items.stream().filter(i -> i.l("id") == gift && "weapons".equals(i.get("category")))
						.findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown gift"));
				if (w.i("requiredLevel") > g.i("level"))
					return failure("This gift is locked until level " + w.get("requiredLevel"));
				Missions.owned(s, o.l("id")).merge(gift, 1, Integer::sum);
			}
			return success();
		});
	}

	/** The gangs by id (unknown ones left out). */
	static String gangs(GameServer s, List<String> ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			Row g = s.gangs.get(Long.parseLong(id));
			if (g != null)
				b.append(Missions.view(g, "id", "name", "level", "gangSize").xml("gang"));
		}
		return success(b.toString());
	}

	/** Takes the comma-separated ids off the gang's list; none of them on it is a failure. */
	static String remove(Row g, String key, String ids) {
		List<String> list = list(g, key);
		if (ids == null || !list.removeAll(Arrays.asList(ids.split(","))))
			return failure("Not on your list");
		g.set(key, String.join(",", list));
		return success();
	}

	/** The gang the form's targetId names, not the player's own. */
	static Row other(GameServer s, Map<String, String> f) {
		Row o = s.gangs.get(Long.parseLong(f.get("targetId")));
		if (o == null || o == s.gang(f))
			throw new IllegalArgumentException("Unknown gang");
		return o;
	}
}
