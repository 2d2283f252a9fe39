package com.geniteam.roleplayinggame.api;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Category;
import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.model.Feature;
import com.geniteam.roleplayinggame.model.FreeGift;
import com.geniteam.roleplayinggame.model.Gift;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.OfferDetails;
import com.geniteam.roleplayinggame.model.OfferItem;
import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.Friend;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.HitlistEntry;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.NewsItem;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.model.WallPost;
import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.geniteam.roleplayinggame.model.Shoutout;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.LeaderType;

/**
 * Reads the game server's replies, the one place that knows their format. A reply is XML: a
 * Response root with a status element ("success" or "failure"), often a result element (the
 * reason shown to the player, or a value), and one element per object whose attributes are the
 * object's values by field name. An error reply holds an Exception element with the reason.
 * Each parseX fills the GameState fields its caller reads afterwards.
 */
public class ResponseParser {

	/** The reply's root element; a reply that is not XML throws ServerException. */
	static Element read(String reply) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(reply.getBytes("UTF-8"))).getDocumentElement();
		} catch (Exception e) {
			throw new ServerException("unreadable reply", e);
		}
	}

	/** The text of the first element named tag under root, or "" when there is none. */
	static String text(Element root, String tag) {
		Node node = root.getElementsByTagName(tag).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}

	/** "success", or the reason the server gave: its result or Exception text. */
	static String status(Element root) {
		String status = text(root, "status");
		if (status.equalsIgnoreCase("success"))
			return "success";
		String reason = text(root, "result");
		return reason.length() > 0 ? reason : text(root, "Exception");
	}

	/** The child elements of parent named tag. */
	static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag))
				list.add((Element) n);
		return list;
	}

	/** Every child element's text by tag name. */
	static HashMap<String, String> values(Element root) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				map.put(n.getNodeName(), n.getTextContent().trim());
		return map;
	}

	/** The beans of the elements named tag under parent. */
	static <T> List<T> beans(Element parent, String tag, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Element e : children(parent, tag))
			list.add(bean(e, type));
		return list;
	}

	/** A new bean with each attribute of e set on the field of that name (superclasses too). */
	static <T> T bean(Element e, Class<T> type) {
		try {
			T bean = type.newInstance();
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node a = attributes.item(i);
				set(bean, a.getNodeName(), a.getNodeValue());
			}
			return bean;
		} catch (ServerException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ServerException("cannot read " + type.getSimpleName(), ex);
		}
	}

	/**
	 * Sets a String, int, long, double or boolean field from its text, and a List field from
	 * comma-separated names (the gang's powerUpNames); unknown names are skipped.
	 */
	static void set(Object bean, String name, String value) throws IllegalAccessException {
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			Field f;
			try {
				f = c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				continue;
			}
			f.setAccessible(true);
			Class<?> t = f.getType();
			if (t == String.class)
				f.set(bean, value);
			else if (t == int.class)
				f.setInt(bean, Integer.parseInt(value));
			else if (t == long.class)
				f.setLong(bean, Long.parseLong(value));
			else if (t == double.class)
				f.setDouble(bean, Double.parseDouble(value));
			else if (t == boolean.class)
				f.setBoolean(bean, Boolean.parseBoolean(value));
			else if (t.isEnum())
				f.set(bean, Enum.valueOf((Class) t, value));
			else if (t == List.class)
				f.set(bean, new ArrayList<String>(value.isEmpty() ? List.of() : Arrays.asList(value.split(","))));
			return;
		}
	}

	// --- missions: jobs, fights, hitlist, skills, power-ups ---

	/** getJobs.aspx (read by parseStatus): the jobs, each with its required items and reward item. */
	static List<Job> jobs(Element list) {
		List<Job> jobs = new ArrayList<Job>();
		for (Element e : children(list, "job")) {
			Job job = bean(e, Job.class);
			job.getRequiredWeapons().addAll(beans(e, "required", Weapon.class));
			for (Weapon reward : beans(e, "reward", Weapon.class))
				job.setRewardWeapon(reward);
			jobs.add(job);
		}
		return jobs;
	}

	/** The gangs to fight; on a failure none, with the reason as the gang's error message. */
	public static List<Opponent> parseFights(String reply) {
		Element root = read(reply);
		String status = status(root);
		if (!status.equals("success"))
			GameState.gang.setErrorMessage(status);
		return beans(root, "gang", Opponent.class);
	}

	/** The gangs that attacked the player's gang, as parseFights. */
	public static List<Opponent> parseRivals(String reply) {
		return parseFights(reply);
	}

	/** The bounties, or null when the server refused. */
	public static List<HitlistEntry> parseHitlist(String reply, boolean forceLoad) {
		Element root = read(reply);
		return status(root).equals("success") ? beans(root, "bounty", HitlistEntry.class) : null;
	}

	/**
	 * An action's values by name, the player's gang taking the values of the reply's gang element
	 * (what the action cost it); a failure gives status "failure" and the reason as result.
	 */
	static HashMap<String, String> outcome(String reply) {
		Element root = read(reply);
		HashMap<String, String> map = values(root);
		String status = status(root);
		if (!status.equals("success")) {
			map.put("status", "failure");
			map.put("result", status);
		} else
			gang(root);
		return map;
	}

	/** result: the gang's cash after paying the bounty. */
	public static HashMap<String, String> parseAddToHitlist(String reply) {
		return outcome(reply);
	}

	public static HashMap<String, String> parsePunch(String reply) {
		return outcome(reply);
	}

	public static HashMap<String, String> parseFight(String reply, boolean full) {
		return outcome(reply);
	}

	public static HashMap<String, String> parseSuicideAttack(String reply) {
		return outcome(reply);
	}

	public static HashMap<String, String> parseAttackResult(String reply, boolean full) {
		return outcome(reply);
	}

	// --- shop: weapons, godfather, factory, team, purchases, account ---

	/** "" on success, else the reason. */
	static String error(Element root) {
		String status = status(root);
		return status.equals("success") ? "" : status;
	}

	/** Sets the values of the reply's gang element, if any, on the player's gang. */
	static void gang(Element root) {
		for (Element e : children(root, "gang")) {
			NamedNodeMap values = e.getAttributes();
			for (int i = 0; i < values.getLength(); i++)
				try {
					set(GameState.gang, values.item(i).getNodeName(), values.item(i).getNodeValue());
				} catch (IllegalAccessException ex) {
					throw new ServerException("cannot read gang", ex);
				}
		}
	}

	/**
	 * getWeaponsList.aspx: every shop item with the count the gang owns, into GameState.shopItems
	 * by category and into the gang's items, and an install-to-unlock item's download message;
	 * "" or the reason.
	 */
	public static String parseWeapons(String reply) {
		Element root = read(reply);
		String error = error(root);
		if (error.length() > 0)
			return error;
		GameState.shopItems = new HashMap<String, List<Weapon>>();
		List<Weapon> all = new ArrayList<Weapon>();
		for (Element e : children(root, "Weapon")) {
			Weapon weapon = bean(e, Weapon.class);
			weapon.setOwnedCount(weapon.getCount());
			if (weapon.requiresApp())
				GameState.pendingDownloadMessage = e.getAttribute("downloadMessage");
			all.add(weapon);
			GameState.shopItems.computeIfAbsent(e.getAttribute("category"), k -> new ArrayList<Weapon>()).add(weapon);
		}
		GameState.gang.setWeapons(all);
		return "";
	}

	public static String parseResponse(String reply) {
		return parseWeapons(reply);
	}

	/** inapppurchase.aspx: whether the server took the purchase. */
	public static boolean parsePurchaseResult(String reply) {
		return status(read(reply)).equals("success");
	}

	/** An offer with the weapon it grants and, for a bundle, its items. */
	static <T extends Offer> T offer(Element e, Class<T> type) {
		T offer = bean(e, type);
		try {
			Field weapon = Offer.class.getDeclaredField("weapon");
			weapon.setAccessible(true);
			for (Element w : children(e, "Weapon"))
				weapon.set(offer, bean(w, Weapon.class));
		} catch (ReflectiveOperationException ex) {
			throw new ServerException("cannot read Offer", ex);
		}
		for (Element item : children(e, "Offer"))
			offer.getItems().add(offer(item, Offer.class));
		return offer;
	}

	/**
	 * getgfPage.aspx: the offers by id; their categories, the features, the checkout URL and the
	 * league terms into GameState.
	 */
	public static LinkedHashMap<Integer, OfferDetails> parseOffers(String reply) {
		Element root = read(reply);
		LinkedHashMap<Integer, OfferDetails> offers = new LinkedHashMap<Integer, OfferDetails>();
		GameState.categories = new LinkedHashMap<Integer, Category>();
		for (Element c : children(root, "Category")) {
			Category category = bean(c, Category.class);
			for (Element o : children(c, "Offer")) {
				category.getItems().add(offer(o, OfferItem.class));
				offers.put(Integer.valueOf(o.getAttribute("id")), offer(o, OfferDetails.class));
			}
			GameState.categories.put(category.getId(), category);
		}
		GameState.features = beans(root, "Feature", Feature.class);
		GameState.checkoutUrl = text(root, "checkoutUrl");
		GameState.createLeagueTerms = text(root, "createLeagueTerms");
		return offers;
	}

	/**
	 * godfatherPage.aspx (the old screen): the offers by key (weapon, cash, energy, ...), also
	 * listed in GameState.weaponOffers, and the items sold for respect points.
	 */
	public static HashMap<String, Offer> parseGodfatherPage(String reply) {
		Element root = read(reply);
		HashMap<String, Offer> offers = new HashMap<String, Offer>();
		GameState.weaponOffers = new ArrayList<Offer>();
		for (Element e : children(root, "Offer")) {
			Offer offer = offer(e, Offer.class);
			offers.put(e.getAttribute("key"), offer);
			GameState.weaponOffers.add(offer);
		}
		GameState.promotions = beans(root, "promotions", PromoItem.class);
		GameState.consumables = beans(root, "consumables", PromoItem.class);
		GameState.blackMarket = beans(root, "blackMarket", PromoItem.class);
		return offers;
	}

	/** An offer taken: "success" or the reason; a refill's energy goes to GameState.pendingEnergy. */
	static String offerResult(Element root) {
		String energy = text(root, "energy");
		if (energy.length() > 0)
			GameState.pendingEnergy = Integer.parseInt(energy);
		return status(root);
	}

	/** availPromotionalItems.aspx (kind 1) and availGodfatherOffer.aspx (0); the screen takes the price itself. */
	public static String parseOfferResult(String reply, int kind) {
		return offerResult(read(reply));
	}

	/** availgfoffer.aspx: as above, and the gang's respect points after paying. */
	public static String parseOfferResult(String reply, boolean hasWeapon) {
		Element root = read(reply);
		gang(root);
		return offerResult(root);
	}

	/** changeFriendcode.aspx: "success" or the reason. */
	public static String parseResult(String reply) {
		return status(read(reply));
	}

	/** changeName.aspx: "success" or the reason. */
	public static String parseNameResult(String reply) {
		return status(read(reply));
	}

	/** getGangTeam.aspx: the squad by position. */
	public static HashMap<String, List<Player>> parseSquad(String reply, boolean mine) {
		String[] keys = { "goalKeepers", "defenders", "midfielders", "forwards" };
		HashMap<String, List<Player>> squad = new HashMap<String, List<Player>>();
		for (String key : keys)
			squad.put(key, new ArrayList<Player>());
		for (Player player : beans(succeeded(reply), "Player", Player.class))
			squad.get(keys[player.getPosition().ordinal()]).add(player);
		return squad;
	}

	/** UpdateTeam.aspx: "success" (the gang's cash and respect points after the transfers) or the reason. */
	public static String parseUpdateResult(String reply) {
		Element root = read(reply);
		gang(root);
		return status(root);
	}

	/** A factory reply's values into GameState, the gang's respect points too; "" or the reason. */
	static String factory(Element root) {
		String error = error(root);
		if (error.length() > 0)
			return error;
		gang(root);
		GameState.factoryLevel = Integer.parseInt(text(root, "level"));
		GameState.weaponCount = Integer.parseInt(text(root, "weaponCount"));
		GameState.productionTime = text(root, "productionTime");
		GameState.timeLeft = Integer.parseInt(text(root, "timeLeft"));
		GameState.countLevels = beans(root, "CountLevel", FactoryPart.class);
		return "";
	}

	/** getFactoryWepons.aspx: the factory and the items it produces; "" or the reason. */
	public static String parseFactoryWeapons(String reply) {
		Element root = read(reply);
		String error = factory(root);
		if (error.length() == 0)
			GameState.producibleItems = beans(root, "Weapon", Weapon.class);
		return error;
	}

	/** producerfactoryWeapon.aspx: "" (GameState.timeLeft is the production's time) or the reason. */
	public static String parseProduce(String reply) {
		return factory(read(reply));
	}

	/** updateFactoryWeaponCount.aspx: "" or the reason, also told by GameState.requestFailed. */
	public static String parseCountUpdate(String reply) {
		String error = factory(read(reply));
		GameState.requestFailed = error.length() > 0;
		return error;
	}

	/** BuyWeaponsFactorytools.aspx: "success" or the reason. */
	public static String parseBuyParts(String reply) {
		String error = factory(read(reply));
		return error.length() > 0 ? error : "success";
	}

	public static String parseBuyFactoryTools(String reply) {
		return parseBuyParts(reply);
	}

	/** getUpgradeFactoryTools.aspx: the factory's tools into GameState.factoryParts; "" or the reason. */
	public static String parseUpgradeTools(String reply) {
		Element root = read(reply);
		String error = error(root);
		if (error.length() == 0)
			GameState.factoryParts = beans(root, "FactoryPart", FactoryPart.class);
		return error;
	}

	public static String parseUpgradeFactoryTools(String reply) {
		return parseUpgradeTools(reply);
	}

	/** registerUser.aspx: {status, reason}; the registered gang's id and name go to the player's gang. */
	public static String[] parseRegistration(String reply) {
		Element root = read(reply);
		gang(root);
		return new String[] { text(root, "status"), status(root) };
	}

	/** forgetPassword.aspx: "success" or the reason. */
	public static String parse(String reply) {
		return status(read(reply));
	}

	/** loadOptNotice.aspx: {notifications on ("true"/"false"), password, e-mail}. */
	public static String[] parseNoticeValues(String reply) {
		Element root = succeeded(reply);
		return new String[] { text(root, "notification"), text(root, "password"), text(root, "email") };
	}

	// --- social: recruit, armies, invitations, leaderboard, properties, facebook ---

	/** The reply's root when its status is success; otherwise throws ServerException with the reason. */
	static Element succeeded(String reply) {
		Element root = read(reply);
		String status = status(root);
		if (!status.equals("success"))
			throw new ServerException(status, null);
		return root;
	}

	/** getPropertyInfo.aspx: the gang's properties into GameState.gangProperties. */
	public static void parsePropertyInfo(String reply) {
		GameState.gangProperties = beans(succeeded(reply), "property", GameItem.class);
	}

	/** inviteUserByEmail.aspx / inviteMemberByFriendCode.aspx: "success" or the reason. */
	public static String parseInvite(String reply, boolean byEmail) {
		return status(read(reply));
	}

	/**
	 * "success" or the reason; a friends list in the reply (getsocialmediafriends.aspx) goes to
	 * GameState.fbFriendIds, a jobs list (getJobs.aspx) to GameState.jobs.
	 */
	public static String parseStatus(String reply) {
		Element root = read(reply);
		for (Element friends : children(root, "friends")) {
			GameState.fbFriendIds = new ArrayList<String>();
			for (Element friend : children(friends, "friend"))
				GameState.fbFriendIds.add(friend.getAttribute("id"));
		}
		for (Element jobs : children(root, "jobs"))
			GameState.jobs = jobs(jobs);
		return status(root);
	}

	/** LeadersBoard.aspx: the ranked gangs, in the server's order. */
	public static List<Opponent> parseLeaderBoard(String reply, LeaderType type) {
		return beans(succeeded(reply), "gang", Opponent.class);
	}

	/** sendArmyShoutOut.aspx: "success" or the reason. */
	public static String parseResult(String reply, byte kind) {
		return status(read(reply));
	}

	/** createArmy.aspx: "success" or the reason. */
	public static String parseCreateArmyResponse(String reply) {
		return parseArmyResult(reply);
	}

	/** acceptInvitations.aspx: "success" (the player's gang takes its new size) or the reason. */
	public static String parseResult(String reply, boolean invitation) {
		Element root = read(reply);
		String status = status(root);
		if (status.equals("success"))
			GameState.gang.setGangSize(Integer.parseInt(text(root, "gangSize")));
		return status;
	}

	/** A Facebook graph friends reply ({"data":[{"id":..,"name":..},..]}) into GameState.friendList; null if unreadable. */
	public static void parse(String reply, String source) {
		try {
			JSONArray data = new JSONObject(reply).getJSONArray("data");
			List<Friend> friends = new ArrayList<Friend>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject f = data.getJSONObject(i);
				JSONObject picture = f.optJSONObject("picture");
				Friend friend = new Friend();
				set(friend, "id", f.getString("id"));
				set(friend, "name", f.optString("name"));
				set(friend, "imageKey",
						picture != null ? picture.getJSONObject("data").getString("url") : f.optString("picture"));
				friends.add(friend);
			}
			GameState.friendList = friends;
		} catch (Exception e) {
			GameState.friendList = null;
		}
	}
	// --- start: registration and login ---

	/**
	 * login.aspx / preRegistration.aspx: {status ("success", "failure" or "upgrade"), reason,
	 * welcome message, update available ("true"/"false")}. On success the gang becomes
	 * GameState.gang, with its league; the start-up settings, store packages, daily gift and
	 * daily offers go to GameState. An "upgrade" carries GameState.upgradeUrl.
	 */
	public static String[] parseLogin(String reply) {
		Element root = read(reply);
		String status = text(root, "status");
		GameState.upgradeUrl = text(root, "upgradeUrl");
		if (status.equals("success")) {
			GameState.gang = bean(children(root, "gang").get(0), Opponent.class);
			army(root);
			products(root);
			GameState.helpUrl = text(root, "helpUrl");
			GameState.checkoutUrl = text(root, "checkoutUrl");
			GameState.gcmRegistrationId = text(root, "gcmRegistrationId");
			GameState.storeConfig = new com.geniteam.roleplayinggame.utils.Config();
			for (Element e : children(root, "storePackage"))
				GameState.storeConfig.getStorePackages().add(e.getTextContent().trim());
			GameState.dailyGift = null;
			for (Element e : children(root, "dailyGift"))
				GameState.dailyGift = gift(e);
			GameState.dailyOffers = new ArrayList<Offer>();
			for (Element list : children(root, "dailyOffers"))
				for (Element e : children(list, "Offer"))
					GameState.dailyOffers.add(offer(e, OfferItem.class));
			GameState.dailyOfferEnabled = Boolean.parseBoolean(text(root, "dailyOfferEnabled"));
			GameState.dailyOfferReady = !GameState.dailyOffers.isEmpty();
		}
		return new String[] { status, status(root), text(root, "welcomeMessage"), text(root, "updateAvailable"),
				text(root, "sessionKey") };
	}

	/** A gift with its Weapon, if it is an item. */
	static FreeGift gift(Element e) {
		FreeGift gift = bean(e, FreeGift.class);
		try {
			Field weapon = Gift.class.getDeclaredField("weapon");
			weapon.setAccessible(true);
			for (Element w : children(e, "Weapon"))
				weapon.set(gift, bean(w, Weapon.class));
		} catch (ReflectiveOperationException ex) {
			throw new ServerException("cannot read Gift", ex);
		}
		return gift;
	}

	/** collectDailyGift.aspx: "success" (the gang takes its cash and energy after the gift) or the reason. */
	public static String parseDailyGift(String reply) {
		Element root = read(reply);
		gang(root);
		return status(root);
	}

	/** getOffers.aspx: the offers the gang can avail, also kept as the gang's offers. */
	public static List<OfferItem> parseGangOffers(String reply) {
		List<OfferItem> offers = new ArrayList<OfferItem>();
		for (Element e : children(succeeded(reply), "Offer"))
			offers.add(offer(e, OfferItem.class));
		GameState.gang.setOffers(offers);
		return offers;
	}

	// --- town: bank, doctor, properties ---

	/** bankDeposit.aspx, bankWithdraw.aspx, healGang.aspx: "success" (the reply's gang values set) or the reason. */
	public static String parseTransaction(String reply) {
		Element root = read(reply);
		gang(root);
		return status(root);
	}

	/** getHospitalInfo.aspx: the price of healing the gang's lost health; a refusal throws ServerException. */
	public static double parseHospitalInfo(String reply) {
		return Double.parseDouble(text(succeeded(reply), "price"));
	}

	/** getPropertiesList.aspx: every lot with the number the gang owns; a refusal throws ServerException. */
	public static List<GameItem> parsePropertiesList(String reply) {
		return beans(succeeded(reply), "property", GameItem.class);
	}

	// --- team: players, gender, friend code ---
	// getPlayers.aspx (the transfer market) is read by parseSquad(reply, false); availgfoffer.aspx (the
	// gender offer) and changeFriendcode.aspx by the shop's parsers.

	/** The in-app products of a reply (the login's) into GameState.products. */
	static void products(Element root) {
		GameState.products = beans(root, "Product", ProductItem.class);
	}

	// --- shouts: shout-outs, news, wall ---

	/**
	 * getShoutOuts.aspx: a page of shout-outs, newest first; GameState.hasMoreShoutouts tells
	 * whether older ones follow.
	 */
	public static List<Shoutout> parseShoutOuts(String reply) {
		Element root = succeeded(reply);
		GameState.hasMoreShoutouts = Boolean.parseBoolean(text(root, "hasMore"));
		return beans(root, "shoutout", Shoutout.class);
	}

	/** getNews.aspx: the gang's news, newest first. */
	public static List<NewsItem> parseNews(String reply) {
		return beans(succeeded(reply), "news", NewsItem.class);
	}

	/**
	 * getWall.aspx: a page of the wall's posts, oldest first; GameState.moreButtonEnabled tells
	 * whether older ones follow.
	 */
	public static List<WallPost> parseWall(String reply) {
		Element root = succeeded(reply);
		GameState.moreButtonEnabled = Boolean.parseBoolean(text(root, "hasMore"));
		return beans(root, "post", WallPost.class);
	}

	/** getGangInfo.aspx: another gang's stats. */
	public static Opponent parseGangInfo(String reply) {
		List<Opponent> gangs = beans(succeeded(reply), "gang", Opponent.class);
		if (gangs.isEmpty())
			throw new ServerException("no gang", null);
		return gangs.get(0);
	}

	// --- friends: watch list, gifts, invitations, transfers ---

	/** getWatchList.aspx / getInvitations.aspx: the gangs (an invitation's id is its inviter's). */
	public static List<Opponent> parseGangList(String reply) {
		return beans(succeeded(reply), "gang", Opponent.class);
	}

	/** getFreeGifts.aspx: the gifts, a weapon gift with its Weapon, into GameState.gifts and hasGifts. */
	public static void parseFreeGifts(String reply) {
		List<FreeGift> gifts = new ArrayList<FreeGift>();
		try {
			Field weapon = Gift.class.getDeclaredField("weapon");
			weapon.setAccessible(true);
			for (Element e : children(succeeded(reply), "gift")) {
				FreeGift gift = bean(e, FreeGift.class);
				for (Element w : children(e, "Weapon"))
					weapon.set(gift, bean(w, Weapon.class));
				gifts.add(gift);
			}
		} catch (ReflectiveOperationException ex) {
			throw new ServerException("cannot read Gift", ex);
		}
		GameState.gifts = gifts;
		GameState.hasGifts = !gifts.isEmpty();
	}

	// --- armies: army list, joining, army shout-outs ---

	/** The player's gang takes the league (army) of parent's army element, if there is one (join, create, login). */
	static void army(Element parent) {
		for (Element e : children(parent, "army"))
			GameState.gang.setArmy(bean(e, UnderworldArmy.class));
	}

	/** joinArmy.aspx, createArmy.aspx: "success" (the gang takes the league in the reply) or the reason. */
	public static String parseArmyResult(String reply) {
		Element root = read(reply);
		army(root);
		return status(root);
	}

	/** getArmies.aspx: the leagues to join. */
	public static List<UnderworldArmy> parseArmies(String reply) {
		return beans(succeeded(reply), "army", UnderworldArmy.class);
	}

	/** getArmyMembers.aspx: a league's gangs. */
	public static List<Opponent> parseArmyMembers(String reply) {
		return beans(succeeded(reply), "gang", Opponent.class);
	}

	/** getArmyShoutOuts.aspx: a page of the league's shout-outs, newest first; whether more follow goes to GameState.hasMoreShoutouts. */
	public static List<Shoutout> parseArmyShoutOuts(String reply) {
		Element root = succeeded(reply);
		GameState.hasMoreShoutouts = Boolean.parseBoolean(text(root, "hasMore"));
		return beans(root, "shoutout", Shoutout.class);
	}
}
