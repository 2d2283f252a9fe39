package com.geniteam.roleplayinggame.utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import android.os.SystemClock;

import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.Weapon;

/**
 * The texts the screens show (money, countdowns, vitals) and the rules behind them: the
 * regeneration timers, level thresholds and owned item counts.
 */
public class TextFormatter {
	private static long lastTick = -1;

	/** Whole dollars after a "$": 1500.75 gives "$1500", -300 gives "$-300". */
	public static String format(double amount) {
		return "$" + (long) Math.floor(amount);
	}

	public static String formatCash(double amount) { return format(amount); }
	public static String formatMoney(double amount) { return format(amount); }
	public static String formatAmount(double amount) { return format(amount); }
	public static String formatCurrency(double amount) { return format(amount); }

	/** "mm:ss"; 125 seconds give "02:05". */
	public static String formatSeconds(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** A server date "yyyy-MM-dd HH:mm:ss" as "MMM d, HH:mm"; any other text is shown as it is. */
	public static String formatDate(String date) {
		try {
			return new SimpleDateFormat("MMM d, HH:mm", Locale.US).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * Starts the timers of the gang: cash income counts down at once, and so does each vital
	 * below its maximum.
	 */
	public static synchronized void startTimers(Opponent gang) {
		Countdown.cashTimer.setSeconds(0);
		Countdown.energyTimer.setSeconds(0);
		Countdown.healthTimer.setSeconds(0);
		Countdown.staminaTimer.setSeconds(0);
		lastTick = SystemClock.elapsedRealtime();
		if (gang != null)
			advance(gang, 0);
	}

	/**
	 * Brings the timers and the gang up to the present: each vital gains one point per interval
	 * up to its maximum, and cash gains income less upkeep per interval, recorded for the next
	 * sync. Health gained also goes into vitalDeltas for the next attack. Safe to call at any rate.
	 */
	public static synchronized void tick() {
		long now = SystemClock.elapsedRealtime();
		if (lastTick < 0)
			lastTick = now;
		int seconds = (int) ((now - lastTick) / 1000);
		lastTick += seconds * 1000L;
		if (GameState.gang != null)
			advance(GameState.gang, seconds);
	}

	public static void reset() { tick(); }
	public static void refreshTimers() { tick(); }
	public static void refreshUserStats() { tick(); }
	public static void recalculateStats() { tick(); }
	public static void updateGang() { tick(); }
	public static void refreshCash() { tick(); }
	public static void persistState() { tick(); }

	private static void advance(Opponent gang, int seconds) {
		int incomes = Countdown.cashTimer.advance(seconds, true);
		if (incomes > 0) {
			double earned = incomes * (gang.getIncome() - gang.getUpkeep());
			gang.setCash(gang.getCash() + earned);
			if (GameState.syncData != null) {
				GameState.syncData.setCash(GameState.syncData.getCash() + earned);
				GameState.syncData.setPending(true);
			}
		}
		gang.setEnergy(regenerate(Countdown.energyTimer, gang.getEnergy(), gang.getMaxEnergy(), seconds));
		int health = gang.getHealth();
		gang.setHealth(regenerate(Countdown.healthTimer, health, gang.getMaxHealth(), seconds));
		GameState.vitalDeltas.setHealthDelta(GameState.vitalDeltas.getHealthDelta() + gang.getHealth() - health);
		gang.setStamina(regenerate(Countdown.staminaTimer, gang.getStamina(), gang.getMaxStamina(), seconds));
	}

	private static int regenerate(Countdown timer, int value, int max, int seconds) {
		if (value < max) {
			value = Math.min(max, value + timer.advance(seconds, true));
		}
		if (value >= max)
			timer.advance(0, false);
		return value;
	}

	/** Countdown texts in the order cash, energy, health, stamina. */
	public static String[] getTimerTexts() {
		tick();
		return new String[] { Countdown.cashTimer.toString(), Countdown.energyTimer.toString(),
				Countdown.healthTimer.toString(), Countdown.staminaTimer.toString() };
	}

	public static String[] getTimeStrings() { return getTimerTexts(); }
	public static String[] getTimeLabels() { return getTimerTexts(); }
	public static String[] getStatLabels() { return getTimerTexts(); }
	public static String[] getStatsLabels() { return getTimerTexts(); }
	public static String[] getTimeLeftTexts() { return getTimerTexts(); }

	/** The gang's current energy, health and stamina, in that order. */
	public static int[] getCurrentStats() {
		tick();
		Opponent gang = GameState.gang;
		return new int[] { gang.getEnergy(), gang.getHealth(), gang.getStamina() };
	}

	public static int[] getCurrentValues() { return getCurrentStats(); }
	public static int[] getCurrentVitals() { return getCurrentStats(); }
	public static int[] getStatValues() { return getCurrentStats(); }
	public static int[] getVitalValues() { return getCurrentStats(); }

	/**
	 * Total experience that completes a level: 100 for level 1, 300 for 2, 600 for 3, so level n
	 * itself takes 100 * n.
	 */
	public static long expForLevel(int level) {
		return 50L * level * (level + 1);
	}

	/** Jobs a session may do before the ad screen: 5 at level 1, one more per level. */
	public static int jobLimitForLevel(int level) {
		return 4 + level;
	}

	/** Weapons screen purchases before the ad screen: 3 at level 1, one more per level. */
	public static int getPurchaseLimit(int level) {
		return 2 + level;
	}

	/** The gang gains qty of item id: its own entry and every job requirement for it count them. */
	public static void addItem(long id, int qty) {
		List<Weapon> owned = GameState.gang.getWeapons();
		boolean found = false;
		if (owned != null) {
			for (Weapon w : owned) {
				if (w.getId() == id) {
					w.setCount(w.getCount() + qty);
					found = true;
				}
			}
			if (!found) {
				Weapon w = new Weapon();
				w.setId(id);
				w.setType(4);
				w.setCount(qty);
				owned.add(w);
			}
		}
		if (GameState.jobs != null) {
			for (Job job : GameState.jobs) {
				for (Weapon w : job.getRequiredWeapons()) {
					if (w.getId() == id)
						w.setOwnedCount(w.getOwnedCount() + qty);
				}
			}
		}
	}

	public static void saveItemCount(long id, int qty) { addItem(id, qty); }
	public static void updateWeaponCount(long id, int qty) { addItem(id, qty); }

	/** The code after the "2co" marker of a product id: "2co_77" gives "77", "2co" gives "". */
	public static String extractCode(String productId) {
		int marker = productId.toLowerCase(Locale.US).indexOf("2co");
		if (marker < 0)
			return null;
		return productId.substring(marker + 3).replaceFirst("^[^A-Za-z0-9]+", "");
	}

	public static String getPromoCode(String productId) { return extractCode(productId); }

	public static boolean isValidPassword(String password) {
		return InputValidator.isValidPassword(password);
	}

	/** The consumables as the attacker power-up list shows them: the same items. */
	public static List<PromoItem> convertPromos(List<PromoItem> promos) {
		return promos;
	}
}
