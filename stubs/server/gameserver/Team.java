// Stand-in for the game's server (not rebuilt): the player market, gender and friend-code endpoints.
package gameserver;

import static gameserver.GameServer.success;

import gameserver.GameServer.Row;

/**
 * The transfer market's listing (the players in no squad; the shop keeps the players and the
 * transfers), and the in-app products the login reply carries. The gender offer (1000) and the
 * friend-code change are the shop's Godfather offers.
 */
class Team {
	/** In-app products: product id, respect points (0: free points from offers), price in US dollars. */
	static final String[][] PRODUCTS = { { "rp_50", "50", "0.99" }, { "rp_300", "300", "4.99" },
			{ "rp_700", "700", "9.99" }, { "rp_free", "0", "0" } };

	static void register(GameServer s) {
		s.on("getPlayers.aspx", f -> {
			s.gang(f);
			StringBuilder b = new StringBuilder();
			synchronized (s.players) {
				for (Row p : s.players)
					if (!p.containsKey("gang"))
						b.append(p.xml("Player"));
			}
			return success(b.toString());
		});
	}

	/** The products as Product elements, for the login reply. */
	static String products() {
		StringBuilder b = new StringBuilder();
		for (String[] p : PRODUCTS)
			b.append(new Row().set("productId", p[0]).set("respectPoints", p[1]).set("price", p[2]).xml("Product"));
		return b.toString();
	}
}
