/*
 * Runs the game core's pure rules under Robolectric: text formatting, level arithmetic, timed
 * regeneration and upkeep, and saving data on the device. Each test sets up the static GameState
 * it reads, so no test depends on another one running first. The regeneration test moves the
 * shadow system clock forward instead of sleeping.
 */
package com.geniteam.roleplayinggame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.soccer.storage.EncryptedDataStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The game core's rules: texts, thresholds, regeneration, and what is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void moneyAndTimeTexts() {
		// formatCash drops the fraction (1500.75 gives $1500), and formatMoney writes a negative
		// amount with the sign after the dollar sign.
		assertEquals("$1500", TextFormatter.formatCash(1500.75));
		assertEquals("$-300", TextFormatter.formatMoney(-300));
		assertEquals("02:05", TextFormatter.formatSeconds(125));
		assertEquals("Jan 5, 14:30", TextFormatter.formatDate("2014-01-05 14:30:00"));
		// extractCode returns the text after the last underscore, here 77, while getPromoCode
		// finds no promo code in gold_100.
		assertEquals("77", TextFormatter.extractCode("gold_2co_77"));
		assertEquals(null, TextFormatter.getPromoCode("gold_100"));
	}

	/** The Jobs level-up arithmetic: a level's span and the surplus carried into the next one. */
	@Test
	public void levelThresholds() {
		assertEquals(100, TextFormatter.expForLevel(1));
		assertEquals(200, TextFormatter.expForLevel(2) - TextFormatter.expForLevel(1));
		assertTrue(TextFormatter.jobLimitForLevel(2) > TextFormatter.jobLimitForLevel(1));
		assertTrue(TextFormatter.getPurchaseLimit(1) > 0);
	}

	/**
	 * Energy starts at 5 of 10 and stamina at 0 of 1, while health is already full.
	 */
	@Test
	public void vitalsAndCashRegenerate() {
		Opponent gang = new Opponent();
		gang.setEnergy(5);
		gang.setMaxEnergy(10);
		gang.setHealth(100);
		gang.setMaxHealth(100);
		gang.setStamina(0);
		gang.setMaxStamina(1);
		gang.setCash(100);
		gang.setUpkeep(20);
		GameState.gang = gang;
		GameState.syncData = new GameData();
		TextFormatter.startTimers(gang);
		// One tick is needed before reading timers; the energy timer then shows 03:00 and the full
		// health timer shows 00:00.
		TextFormatter.tick();
		assertEquals("03:00", TextFormatter.getTimerTexts()[1]);
		assertEquals("00:00", TextFormatter.getTimerTexts()[2]);

		// After 361 seconds, two 3-minute periods have passed, so energy rises from 5 to 7;
		// stamina fills its single point and health stays at 100.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(361));
		assertArrayEquals(new int[] { 7, 100, 1 }, TextFormatter.getCurrentStats());
		assertEquals("00:00", TextFormatter.getTimeStrings()[3]);
		// Upkeep has not been charged yet, so both the cash and the sync record are unchanged.
		assertEquals(100.0, gang.getCash(), 0.0);
		assertFalse(GameState.syncData.isDirty());

		// By 2161 seconds in total, energy is capped at its maximum of 10, and one upkeep of 20
		// has taken cash from 100 to 80.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1800));
		assertEquals(10, TextFormatter.getVitalValues()[0]);
		assertEquals(80.0, gang.getCash(), 0.0);
		// The sync record holds the upkeep as a delta of -20 and becomes dirty, so it will be
		// sent.
		assertEquals(-20.0, GameState.syncData.getCash(), 0.0);
		assertTrue(GameState.syncData.isDirty());
	}

	@Test
	public void pendingRecordSurvivesSaveAndLoad() {
		GameData data = new GameData();
		data.setCash(250);
		data.setJobStatus(true);
		// A record that is saved and loaded back keeps its cash and comes back dirty.
		assertTrue(EncryptedDataStore.saveDataFile(context, data));
		GameData loaded = EncryptedDataStore.loadDataFile(context);
		assertEquals(250.0, loaded.getCash(), 0.0);
		assertTrue(loaded.isDirty());
	}

	@Test
	public void storageKeepsTheAccount() {
		// The credentials round-trip as a pair; store then puts a string and a long under the same
		// prefs name.
		LocalStorage.saveCredentials(context, "soccer_userdata", "coach", "secret");
		assertArrayEquals(new String[] { "coach", "secret" },
				LocalStorage.loadCredentials(context, "soccer_userdata"));
		LocalStorage.store(context, "soccer_userdata", "token", 99L);
		assertEquals("token", LocalStorage.getString(context, "soccer_userdata"));
		assertEquals(99L, LocalStorage.getLong(context, "soccer_userdata"));
		LocalStorage.clearCredentials(context, "soccer_userdata");
		assertEquals("", LocalStorage.loadCredentials(context, "soccer_userdata")[0]);
	}
}
