// Stand-in for the game's server (not rebuilt): the missions endpoints.
package gameserver;

import static gameserver.GameServer.el;
import static gameserver.GameServer.failure;
import static gameserver.GameServer.success;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gameserver.GameServer.Row;

/**
 * Jobs, fights, the hitlist, skill points, power-up settings and the stats sync. The sync reads
 * the form api.SyncClient sends: cash is the change since the last sync; energy, stamina and
 * health the current values, as are income, upkeep and jobsDone when above 0; totalTime the
 * experience gained; levelUpBonus the skill points gained; each itemRecords&lt;i&gt; changes the
 * count of its itemId by amount + quantity + count - consumed. The first job done ends the
 * tutorial's step 0. A gang the server does not know answers "reset".
 */
class Missions {
	/** Name, cash, experience, energy, members, level, required items, reward ("category:count"). */
	static final String[][] JOBS = {
			{ "Collect the gate money", "100", "2", "1", "1", "1", "", "" },
			{ "Scout the rival club", "250", "4", "2", "1", "1", "weapons:1", "" },
			{ "Run a training camp", "600", "8", "4", "3", "2", "weapons:2 vehicles:1", "special:20" },
			{ "Fix the derby", "1500", "15", "8", "5", "3", "armor:2", "animals:10" } };

	static void register(GameServer s) {
		// The bounties, and each gang's attackers by id.
		List<Row> hitlist = s.hitlist;
		Map<Long, Map<Long, Row>> rivals = new ConcurrentHashMap<Long, Map<Long, Row>>();

		s.on("getJobs.aspx", f -> {
			long id = s.gang(f).l("id");
			StringBuilder jobs = new StringBuilder();
			for (int j = 0; j < JOBS.length; j++) {
				String[] v = JOBS[j];
				StringBuilder items = new StringBuilder();
				for (String required : v[6].split(" "))
					items.append(item(s, id, required, "required"));
				items.append(item(s, id, v[7], "reward"));
				jobs.append(new Row().set("id", j + 1).set("name", v[0]).set("cashReward", v[1])
						.set("duration", v[2]).set("energyCost", v[3]).set("requiredGangMembers", v[4])
						.set("requiredLevel", v[5]).xml("job", items.toString()));
			}
			return success("<jobs>" + jobs + "</jobs>");
		});

		s.on("sw_syncRequest.aspx", f -> {
			Row g = s.gangs.get(Long.parseLong(f.get("gangId")));
			if (g == null)
				return failure("reset");
			g.set("cash", g.d("cash") + num(f, "cash"));
			for (String k : new String[] { "energy", "stamina", "health" })
				g.put(k, f.getOrDefault(k, g.get(k)));
			for (String k : new String[] { "income", "upkeep", "jobsDone" })
				if (num(f, k) > 0)
					g.put(k, f.get(k));
			gain(g, (int) num(f, "totalTime"), 0);
			if (g.i("jobsDone") > 0 && g.i("tutorialStep") == 0)
				g.set("tutorialStep", 1);
			g.set("skillPoints", g.i("skillPoints") + (int) num(f, "levelUpBonus"));
			Map<Long, Integer> own = owned(s, g.l("id"));
			for (int i = 0; f.containsKey("itemRecords" + i + ".itemId"); i++) {
				String r = "itemRecords" + i + ".";
				own.merge(Long.parseLong(f.get(r + "itemId")), (int) (num(f, r + "amount")
						+ num(f, r + "quantity") + num(f, r + "count") - num(f, r + "consumed")), Integer::sum);
			}
			return success(view(g, "cash", "level", "exp", "expMax", "totalExp", "skillPoints", "tutorialStep").xml("gang"));
		});

		s.on("consumeSkillPoints.aspx", f -> {
			Row g = s.gang(f);
			int attack = (int) num(f, "attack"), defense = (int) num(f, "defense"),
					energy = (int) num(f, "maxEnergy"), health = (int) num(f, "maxHealth"),
					stamina = (int) num(f, "maxStamina");
			int cost = attack + defense + energy + health + 2 * stamina;
			if (Math.min(Math.min(attack, defense), Math.min(Math.min(energy, health), stamina)) < 0
					|| cost > g.i("skillPoints"))
				return failure("Not enough skill points");
			g.set("attack", g.i("attack") + attack).set("defense", g.i("defense") + defense)
					.set("maxEnergy", g.i("maxEnergy") + energy).set("maxHealth", g.i("maxHealth") + 10 * health)
					.set("maxStamina", g.i("maxStamina") + stamina).set("skillPoints", g.i("skillPoints") - cost);
			return success();
		});

		// The app compares the raw reply with "success".
		s.on("updatePowerUpOption.aspx", f -> {
			s.gang(f).set("selectedPowerUp", f.get("poweruporder")).set("powerUpEnabled", f.get("enable"));
			return "success";
		});

		s.on("getFights.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder list = new StringBuilder();
			for (Row o : s.gangs.values())
				if (o != g)
					list.append(view(o, "id", "name", "level", "gangSize").set("bounty", bounty(o)).set("hitlistCount",
							hitlist.stream().filter(b -> b.l("targetId") == o.l("id")).count()).xml("gang"));
			return list.length() == 0 ? failure("No other gangs to fight yet") : success(list.toString());
		});

		s.on("getRivals.aspx", f -> {
			Row g = s.gang(f);
			StringBuilder list = new StringBuilder();
			for (Map.Entry<Long, Row> r : attackers(rivals, g).entrySet()) {
				Row o = s.gangs.get(r.getKey());
				if (o != null && r.getValue().l("expires") > System.currentTimeMillis())
					list.append(view(o, "id", "name", "level", "gangSize").set("hitCount",
							r.getValue().get("hitCount")).set("expireTime", date(r.getValue().l("expires"))).xml("gang"));
			}
			return list.length() == 0 ? failure("No gang has attacked yours") : success(list.toString());
		});

		s.on("doFights.aspx", f -> fight(s, f, rivals, false));

		s.on("fightBack.aspx", f -> fight(s, f, rivals, true));

		s.on("punchOnFace.aspx", f -> {
			Row a = attacker(s, f), d = target(s, f);
			Row r = new Row().set("result", "punched");
			r.set("targetStatus", hurt(a, d, 3 + s.random.nextInt(6)));
			Shouts.news(s, d, a, 15, a.get("name") + " punched your team");
			a.set("stamina", a.i("stamina") - 1);
			levels(a, 1, r);
			return outcome(s, r, a);
		});

		s.on("suicideAttack.aspx", f -> {
			Row a = attacker(s, f), d = target(s, f);
			hurt(a, d, d.i("health"));
			hurt(d, a, a.i("health"));
			return outcome(s, new Row().set("result", a.get("name") + " took " + d.get("name") + " down"), a);
		});

		s.on("addToHitlist.aspx", f -> {
			Row a = s.gang(f), d = target(s, f);
			long amount = bounty(d);
			if (a.d("cash") < amount)
				return failure("Not enough cash for the bounty");
			a.set("cash", a.d("cash") - amount);
			hitlist.add(new Row().set("targetId", d.get("id")).set("fighterName", d.get("name")).set("payerName",
					a.get("name")).set("amount", amount).set("date", date(System.currentTimeMillis())));
			Shouts.news(s, d, a, 6, a.get("name") + " put a bounty of " + amount + " on your team");
			return success(el("result", a.get("cash")));
		});

		s.on("getHitlist.aspx", f -> {
			long id = s.gang(f).l("id");
			StringBuilder list = new StringBuilder();
			for (Row b : hitlist)
				if (b.l("targetId") != id && s.gangs.containsKey(b.l("targetId")))
					list.append(b.xml("bounty"));
			return success(list.toString());
		});

		// A kill claims the bounty: its amount is added to the cash won. Each attack counts in the gang's hitlistCount.
		s.on("attackToHitlist.aspx", f -> {
			Row bounty = hitlist.stream().filter(b -> b.get("targetId").equals(f.get("targetId"))).findFirst()
					.orElseThrow(() -> new IllegalStateException("There is no bounty on this gang"));
			Row a = attacker(s, f);
			Row r = battle(s, a, target(s, f), rivals);
			a.set("hitlistCount", a.i("hitlistCount") + 1);
			r.set("bountyStatus", 0);
			if (r.get("targetStatus").equals("2") && hitlist.remove(bounty)) {
				a.set("cash", a.d("cash") + bounty.d("amount")).set("bountyKills", a.i("bountyKills") + 1);
				r.set("cashGained", r.l("cashGained") + bounty.l("amount")).set("bountyStatus", 1);
			}
			return outcome(s, r, a);
		});
	}

	/** doFights / fightBack: a fight back needs a gang that attacked the player's. */
	static String fight(GameServer s, Map<String, String> f, Map<Long, Map<Long, Row>> rivals, boolean back) {
		Row a = attacker(s, f), d = target(s, f);
		if (back && !attackers(rivals, a).containsKey(d.l("id")))
			return failure(d.get("name") + " has no attack left to answer");
		return outcome(s, battle(s, a, d, rivals), a);
	}

	/**
	 * An attack's reply: its values, and the attacker's cash, health, stamina, records and power-ups
	 * after it as the gang element.
	 */
	static String outcome(GameServer s, Row r, Row a) {
		return success(elements(r) + view(a, "cash", "health", "stamina", "fightsWon", "fightsLost", "hitlistCount")
				.set("powerUpNames", powerUps(s, a)).xml("gang"));
	}

	/** The names of the power-up items (attack and defence boosts) the gang owns, comma-separated. */
	static String powerUps(GameServer s, Row g) {
		List<String> names = new ArrayList<String>();
		for (Row item : s.items)
			if (item.get("category").startsWith("consumable") && owned(s, g.l("id")).getOrDefault(item.l("id"), 0) > 0)
				names.add(item.get("name"));
		return String.join(",", names);
	}

	/**
	 * a attacks d: a's attack, items and power-up against d's defense and items, each times a
	 * random 0.5 to 1.5. Both gangs lose health; the winner takes a tenth of the loser's cash.
	 * d may fight a back; a won fight uses up one of a's answers to d.
	 */
	static Row battle(GameServer s, Row a, Row d, Map<Long, Map<Long, Row>> rivals) {
		Row r = new Row();
		int boost = powerUp(s, a, r);
		double power = (a.i("attack") + gear(s, a, "attack") + boost) * (0.5 + s.random.nextDouble());
		double guard = (d.i("defense") + gear(s, d, "defense")) * (0.5 + s.random.nextDouble());
		boolean won = power > guard;
		Row loser = won ? d : a;
		long cash = (long) (loser.d("cash") / 10);
		a.set("cash", a.d("cash") + (won ? cash : -cash));
		d.set("cash", d.d("cash") + (won ? -cash : cash));
		int toTarget = 5 + s.random.nextInt(won ? 30 : 10), toUser = 5 + s.random.nextInt(won ? 10 : 30);
		r.set("result", won ? "won" : "lost").set("cashGained", won ? cash : -cash)
				.set("powerboostattck", boost > 0).set("damageToTarget", toTarget).set("damageToUser", toUser);
		r.set("targetStatus", hurt(a, d, toTarget));
		hurt(d, a, toUser);
		int goals = 1 + s.random.nextInt(3);
		r.set("myGoals", won ? goals : s.random.nextInt(goals))
				.set("opponentGoals", won ? s.random.nextInt(goals) : goals);
		String mine = r.get("myGoals"), theirs = r.get("opponentGoals");
		Shouts.news(s, d, a, won ? 3 : 8, a.get("name") + (won ? " beat your team " + mine + "-" + theirs
				: " lost to your team " + theirs + "-" + mine));
		a.set(won ? "fightsWon" : "fightsLost", a.i(won ? "fightsWon" : "fightsLost") + 1);
		d.set(won ? "fightsLost" : "fightsWon", d.i(won ? "fightsLost" : "fightsWon") + 1);
		a.set("stamina", a.i("stamina") - 1);
		Row rival = attackers(rivals, d).computeIfAbsent(a.l("id"), k -> new Row());
		rival.set("hitCount", rival.i("hitCount") + 1).set("expires", System.currentTimeMillis() + 86400000L);
		Row answer = attackers(rivals, a).get(d.l("id"));
		if (won && answer != null && answer.set("hitCount", answer.i("hitCount") - 1).i("hitCount") <= 0)
			attackers(rivals, a).remove(d.l("id"));
		levels(a, won ? 4 + d.i("level") : 1, r);
		return r.set("killCount", a.i("killCount")).set("deathCount", a.i("deathCount"));
	}

	/** The player's gang, with the health regained since its last attack and its current stamina. */
	static Row attacker(GameServer s, Map<String, String> f) {
		Row a = s.gang(f);
		a.set("health", Math.min(a.i("maxHealth"), a.i("health") + (int) num(f, "healthDelta")));
		a.put("stamina", f.getOrDefault("currentStamina", a.get("stamina")));
		if (a.i("stamina") < 1 || a.i("health") < 20)
			throw new IllegalStateException("Your gang is too tired or too hurt to attack");
		return a;
	}

	static Row target(GameServer s, Map<String, String> f) {
		Row d = s.gangs.get(Long.parseLong(f.get("targetId")));
		if (d == null || f.get("targetId").equals(f.get("gangId")))
			throw new IllegalArgumentException("Unknown gang");
		if (d.i("health") <= 0)
			throw new IllegalStateException(d.get("name") + " is already dead");
		return d;
	}

	/** d loses health: "2" when that kills it (a kill for by), "1" when it goes to hospital, else "0". */
	static String hurt(Row by, Row d, int damage) {
		d.set("health", Math.max(0, d.i("health") - damage));
		if (d.i("health") > 0)
			return d.i("health") < 20 ? "1" : "0";
		d.set("deathCount", d.i("deathCount") + 1);
		by.set("killCount", by.i("killCount") + 1);
		return "2";
	}

	/** Adds experience and puts the level values into r: each level reached gives one skill point. */
	static void levels(Row g, int exp, Row r) {
		gain(g, exp, 1);
		r.set("experienceGained", exp).set("level", g.get("level")).set("myExperience", g.get("exp"))
				.set("maxExperience", g.get("expMax")).set("skillPoints", g.get("skillPoints"));
	}

	/** Levels as TextFormatter.expForLevel counts them: level n ends at 50 n (n + 1) in all. */
	static void gain(Row g, int exp, int points) {
		long total = g.l("totalExp") + exp;
		int level = g.i("level");
		for (; total >= 50L * level * (level + 1); level++)
			g.set("skillPoints", g.i("skillPoints") + points);
		g.set("totalExp", total).set("level", level).set("exp", total - 50L * (level - 1) * level)
				.set("expMax", 100 * level);
	}

	/** The selected power-up, when enabled and owned: one is used up and its attack returned. */
	static int powerUp(GameServer s, Row a, Row r) {
		String name = a.get("selectedPowerUp");
		Map<Long, Integer> own = owned(s, a.l("id"));
		if ("true".equals(a.get("powerUpEnabled")))
			for (Row item : s.items)
				if (String.valueOf(name).equals(item.get("name")) && own.getOrDefault(item.l("id"), 0) > 0) {
					int left = own.merge(item.l("id"), -1, Integer::sum);
					r.set("powerupstatus", "Yes").set("powerupweaponname", name).set("powerupweaponcount", left)
							.set("powerupweaponurl", item.getOrDefault("image", ""));
					return item.i("attack");
				}
		r.set("powerupstatus", "No").set("powerupreason", "true".equals(a.get("powerUpEnabled"))
				? "No " + name + " left" : "Power-ups are off");
		return 0;
	}

	/** The stat summed over the gang's items, one item for each member at most. */
	static int gear(GameServer s, Row g, String stat) {
		int sum = 0;
		for (Row item : s.items)
			sum += Math.min(g.i("gangSize"), owned(s, g.l("id")).getOrDefault(item.l("id"), 0)) * item.i(stat);
		return sum;
	}

	/** The price of a bounty on the gang. */
	static long bounty(Row g) {
		return 1000L * g.i("level");
	}

	/**
	 * A copy of the first catalog item of a "category:count" pair as element tag, with that count
	 * and the number the gang owns; "" when the catalog has none.
	 */
	static String item(GameServer s, long gang, String pair, String tag) {
		String[] p = pair.split(":");
		for (Row i : s.items)
			if (p.length == 2 && p[0].equals(i.get("category"))) {
				Row copy = new Row();
				copy.putAll(i);
				return copy.set("count", p[1]).set("ownedCount", owned(s, gang).getOrDefault(i.l("id"), 0)).xml(tag);
			}
		return "";
	}

	static Map<Long, Integer> owned(GameServer s, long gang) {
		return s.owned.computeIfAbsent(gang, k -> new ConcurrentHashMap<Long, Integer>());
	}

	static Map<Long, Row> attackers(Map<Long, Map<Long, Row>> rivals, Row g) {
		return rivals.computeIfAbsent(g.l("id"), k -> new ConcurrentHashMap<Long, Row>());
	}

	static Row view(Row g, String... keys) {
		Row v = new Row();
		for (String k : keys)
			v.put(k, g.getOrDefault(k, "0"));
		return v;
	}

	/** The values as child elements, for the app's HashMap replies. */
	static String elements(Row r) {
		StringBuilder b = new StringBuilder();
		r.forEach((k, v) -> b.append(el(k, v)));
		return b.toString();
	}

	static double num(Map<String, String> f, String key) {
		return Double.parseDouble(f.getOrDefault(key, "0"));
	}

	static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}
}
