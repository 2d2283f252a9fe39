package com.geniteam.roleplayinggame.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.os.Build;

import com.geniteam.roleplayinggame.model.Category;
import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.model.Feature;
import com.geniteam.roleplayinggame.model.FreeGift;
import com.geniteam.roleplayinggame.model.Friend;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.OfferDetails;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.model.WeaponItem;

/**
 * The game's state while it runs, filled by the server replies and changed by the screens. Each
 * value has one field.
 */
public class GameState {
	/** The player's own gang. */
	public static Opponent gang;
	/** Changes not yet sent with sw_syncRequest.aspx; a fresh record has none. */
	public static GameData syncData = new GameData();
	/** Set by the sync when the server wants the game to start over from StartGame. */
	public static boolean restartRequired;
	public static boolean syncFailed, requestFailed;

	/** The player's items by category ("weapons", "armor", ..., "mecrenaries"). */
	public static HashMap<String, List<Weapon>> shopItems;
	/** The old Godfather screen's items by category. */
	public static HashMap<String, List<WeaponItem>> inventory;
	public static List<Offer> weaponOffers, dailyOffers;
	public static List<PromoItem> promotions, consumables, blackMarket;
	public static LinkedHashMap<Integer, OfferDetails> offers;
	public static Map<Integer, Category> categories;
	public static List<Feature> features;
	public static List<ProductItem> products;
	public static List<FreeGift> gifts;
	public static FreeGift dailyGift;
	public static List<Job> jobs;
	public static List<GameItem> properties, gangProperties;
	public static List<FactoryPart> factoryParts, countLevels;
	public static List<Weapon> producibleItems;
	public static List<Friend> friendList;
	public static List<String> fbFriendIds, itemCountOptions;
	public static List<UnderworldArmy> armyList;

	/** Energy an energy offer grants, applied once; -1 when none is pending. */
	public static int pendingEnergy = -1;
	public static boolean energyOfferPending, healthOfferPending, staminaOfferPending;
	public static boolean energyTimerReset, healthTimerReset, staminaTimerReset;
	public static boolean saveRequested, storeFound, hasGifts, hasMoreShoutouts, moreButtonEnabled;
	public static boolean dailyOfferEnabled, dailyOfferReady;
	public static final Vitals vitalDeltas = new Vitals();

	public static String upgradeUrl, helpUrl, checkoutUrl = "";
	public static String createLeagueTerms, pendingDownloadMessage;
	public static String gcmRegistrationId, facebookUserId, facebookRequestId;
	public static Config gameConfig, storeConfig;
	public static int apiLevel = Build.VERSION.SDK_INT;
	/** Trades on the Weapons screen after which it syncs and closes. */
	public static int purchaseLimit = 10;
	public static int weaponCount, factoryLevel, timeLeft;
	public static String productionTime;

	public static Object playerSession, cachedData, cachedDetails, cachedProfile, cachedList,
			cachedItems, cachedResults, cachedRecords, cachedOffers, cachedArmies;

	/**
	 * Regeneration the server has not been told about: the health gained since the last attack
	 * went out, and the restart of the energy and health countdowns after a refill.
	 */
	public static class Vitals {
		private int healthDelta;

		public int getHealthDelta() { return healthDelta; }
		public void setHealthDelta(int delta) { healthDelta = delta; }
		public void setMax(int energy) { gang.setEnergy(energy); }
		public void setEnergy(int energy) { setMax(energy); }
		public void setCount(int seconds) { Countdown.energyTimer.setSeconds(seconds); }
		public void setEnergyTimer(int seconds) { setCount(seconds); }
		public void setHealthTicks(int seconds) { Countdown.healthTimer.setSeconds(seconds); }
		public void setHealthTimer(int seconds) { setHealthTicks(seconds); }
		/** A running refill lets the timers take the new values at once. */
		public void setRunning(boolean running) { if (running) TextFormatter.tick(); }
		public void setEnergyRefilled(boolean refilled) { setRunning(refilled); }
	}
}
