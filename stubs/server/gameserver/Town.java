// Stand-in for the game's server (not rebuilt): the bank, doctor and properties endpoints.
package gameserver;

import static gameserver.GameServer.el;
import static gameserver.GameServer.failure;
import static gameserver.GameServer.success;
import static gameserver.Missions.num;
import static gameserver.Missions.owned;
import static gameserver.Missions.view;

import gameserver.GameServer.Row;

import java.util.Map;

/**
 * The bank moves whole dollars between the gang's cash and its bankBalance. The doctor takes the
 * health the app reports and heals the rest up to maxHealth for 10 a point per level. The lots are
 * the catalog's items of category "properties" (Social), each with the count the gang owns.
 */
class Town {
	static void register(GameServer s) {
		s.on("bankDeposit.aspx", f -> move(s.gang(f), (long) num(f, "amount"), "cash", "bankBalance",
				"You do not have that much cash"));
		s.on("bankWithdraw.aspx", f -> move(s.gang(f), (long) num(f, "amount"), "bankBalance", "cash",
				"You do not have that much in the bank"));
		s.on("getHospitalInfo.aspx", f -> success(el("price", price(s.gang(f), f))));
		s.on("healGang.aspx", f -> {
			Row g = s.gang(f);
			synchronized (g) {
				double price = price(g, f);
				if (price == 0)
					return failure("Your health is already full.");
				if (g.d("cash") < price)
					return failure("You do not have enough cash to pay the doctor.");
				g.set("cash", g.d("cash") - price).set("health", g.get("maxHealth"));
				return success(view(g, "cash", "health").xml("gang"));
			}
		});
		s.on("getPropertiesList.aspx", f -> {
			Map<Long, Integer> own = owned(s, s.gang(f).l("id"));
			StringBuilder b = new StringBuilder();
			for (Row p : s.items)
				if ("properties".equals(p.get("category"))) {
					Row lot = new Row();
					lot.putAll(p);
					b.append(lot.set("count", own.getOrDefault(p.l("id"), 0)).xml("property"));
				}
			return success(b.toString());
		});
	}

	static String move(Row g, long amount, String from, String to, String refusal) {
		if (amount <= 0)
			return failure("Enter an amount above 0");
		synchronized (g) {
			if (g.d(from) < amount)
				return failure(refusal);
			g.set(from, g.d(from) - amount).set(to, g.d(to) + amount);
		}
		return success(view(g, "cash", "bankBalance").xml("gang"));
	}

	/** Records the health the app reports; the price of healing the rest. */
	static double price(Row g, Map<String, String> f) {
		g.set("health", Math.min(g.i("maxHealth"), (int) num(f, "health")));
		return (g.i("maxHealth") - g.i("health")) * 10.0 * g.i("level");
	}
}
