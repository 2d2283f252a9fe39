/*
 * Plays the DashBoard's missions end to end against the test game server: the jobs, skill points,
 * fights, the hitlist, the doctor, the bank, the lots and the leaders. Most tests log a player in
 * with chosen server values, open a screen from the DashBoard and click as a player would. They
 * then check the screen's text and the server's rows. Helpers pass results between separately
 * built screens, wait for dialogs and the stats sync, and follow the tutorial's arrows. A new gang
 * starts with $1000, 10 energy and 100 health, which the worked numbers below build on.
 */
package com.zenlenix.soccer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.GameTestBase;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.Random;

import gameserver.GameServer.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The missions from the DashBoard: jobs, skill points, fights, the hitlist, the doctor, the bank, lots, the leaders. */
@RunWith(RobolectricTestRunner.class)
public class MissionsJobsTest extends GameTestBase {

	/** A registered player whose gang the server holds with these values (key, value, ...). */
	DashBoard login(Object... values) {
		// player() logs a registered gang in; with no values, its board is returned as is.
		DashBoard board = player();
		if (values.length > 0) {
			// Values come in key, value pairs; an odd count makes values[i + 1] run past the
			// array.
			for (int i = 0; i < values.length; i += 2)
				gang().set((String) values[i], values[i + 1]);
			// The server row now holds the new values, but the client still has the old gang, so
			// it is cleared and the launch logs in again to read them.
			GameState.gang = null;
			launch();
			board = next(DashBoard.class);
		}
		return board;
	}

	/** The player's gang on the server. */
	Row gang() {
		// Looks up the player's row by the id the client holds, so GameState.gang must be set.
		return server.gangs.get(GameState.gang.getId());
	}

	Row item(String category) {
		// The first item of that category; with none, get() throws NoSuchElementException.
		return server.items.stream().filter(i -> i.get("category").equals(category)).findFirst().get();
	}

	/** Clicks a DashBoard button and takes the screen the game opens, once its list (if any) shows. */
	static <T extends Activity> T open(DashBoard board, int button, Class<T> type, int list) {
		click(board, button);
		T screen = next(type);
		// A list id of 0 skips the wait, for screens with no list to load.
		if (list != 0)
			waitFor(() -> ((ViewGroup) screen.findViewById(list)).getChildCount() > 0);
		return screen;
	}

	/** Leaves a screen by its button, and hands its result to the screen that opened it. */
	static void back(Activity opener, Activity screen, int button) {
		click(screen, button);
		// Each screen is built on its own here, so its result reaches the opener only when handed
		// over by hand.
		returned(opener, screen);
	}

	static void returned(Activity opener, Activity screen) {
		// The button must have finished the screen before its result code and intent are read.
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** Waits for the stats sync to carry the pending changes to the server. */
	static void synced() {
		// The sync runs on a worker thread; this returns once GameState.syncData has no pending
		// changes left.
		waitFor(() -> !GameState.syncData.isDirty());
	}

	/** The alert dialog showing this message, once it shows. */
	static AlertDialog alert(String message) {
		// Waits for a dialog with exactly this message, so an earlier dialog still counted as
		// latest does not end the wait; String.valueOf turns a missing message into "null".
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** The cell of the lot of that name in the Properties list. */
	static View lot(View v, String name) {
		// Matches the first view with id 499 whose tag is a GameItem of that name.
		return find(v, c -> c.getId() == 499 && ((GameItem) c.getTag()).getName().equals(name));
	}

	@Test
	public void aJobPaysCashAndExperienceForEnergyAndTheSyncCarriesIt() {
		DashBoard board = login();
		Jobs jobs = open(board, R.id.btnJobs, Jobs.class, R.id.Jobs_List);
		// A job pays $100 and 2 experience for 1 energy: cash goes from 1000 to 1100, energy from
		// 10 to 9.
		jobs.findViewById(1001).performClick();
		waitFor(() -> !jobs.jobRunning);
		assertEquals("$1100", text(jobs, R.id.txtCash));
		assertEquals("9", text(jobs, R.id.txtCurrentEnergy));
		assertEquals("(2/100)", text(jobs, R.id.txtExpPoints));
		// The server has not seen the job yet; the counts reach it only through the sync after
		// leaving the screen.
		assertEquals(0, gang().i("jobsDone"));
		back(board, jobs, R.id.btnBack);
		synced();
		assertEquals(1, gang().i("jobsDone"));
		assertEquals(1100, gang().d("cash"), 0);
		assertEquals(2, gang().i("totalExp"));
		assertEquals(9, gang().i("energy"));
	}

	/** A job takes a gang one point short of level 2 up a level; UpgradeSP opens with the new skill point. */
	UpgradeSP levelUp() {
		// The job's 2 experience take 99 to 101, past the 100 shown as the level 1 limit, so the
		// gang reaches level 2.
		DashBoard board = login("totalExp", 99, "exp", 99);
		Jobs jobs = open(board, R.id.btnJobs, Jobs.class, R.id.Jobs_List);
		jobs.findViewById(1001).performClick();
		UpgradeSP upgrade = next(UpgradeSP.class);
		// UpgradeSP may show before the new skill point is loaded, hence the wait for "1".
		waitFor(() -> "1".equals(text(upgrade, R.id.txtAvailable_SP)));
		return upgrade;
	}

	@Test
	public void aLevelUpOpensUpgradeSPWhereTheNewSkillPointIsSpent() {
		UpgradeSP upgrade = levelUp();
		assertEquals("2", text(upgrade, R.id.txtLevel));
		// The level-up is already on the server before any skill point is spent.
		assertEquals(2, gang().i("level"));
		// stamina costs two points
		click(upgrade, R.id.btnAddStamina);
		// With only one point available, stamina is refused.
		alert(string(R.string.msg_two_skillpoints_required));
		click(upgrade, R.id.btnAddAttack);
		click(upgrade, R.id.btnUpgrade);
		alert(string(R.string.msg_upgrade_skills_success));
		// One point raises attack from 5 to 6, leaves no points, and the refused stamina stays at
		// 5.
		assertEquals(6, gang().i("attack"));
		assertEquals(0, gang().i("skillPoints"));
		assertEquals(5, gang().i("maxStamina"));
	}

	@Test
	public void skillPointsAllocatedBeforeAPauseAreSpentAndBackAsksFirst() {
		UpgradeSP upgrade = levelUp();
		click(upgrade, R.id.btnAddAttack);
		// Back with points allocated is held for a confirmation, so the screen does not finish.
		upgrade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(upgrade.isFinishing());
		// The negative button keeps the allocation, which then survives the pause and resume and
		// is spent by Upgrade.
		alert(string(R.string.msg_discared_changes)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		new Instrumentation().callActivityOnPause(upgrade);
		new Instrumentation().callActivityOnResume(upgrade);
		click(upgrade, R.id.btnUpgrade);
		alert(string(R.string.msg_upgrade_skills_success));
		assertEquals(6, gang().i("attack"));
		assertEquals(0, gang().i("skillPoints"));
	}

	@Test
	public void aJobsMissingItemIsBoughtOnTheJobsScreen() {
		// Income 100 is enough for the item's upkeep of 10.
		DashBoard board = login("income", 100);
		Jobs jobs = open(board, R.id.btnJobs, Jobs.class, R.id.Jobs_List);
		jobs.findViewById(1002).performClick();
		// The second job needs an item the gang does not own, so only a toast shows.
		assertEquals(string(R.string.msg_insufficient_weapon), ShadowToast.getTextOfLatestToast());
		long boots = item("weapons").l("id");
		// The view id is computed from the item's server id as the Jobs screen lays it out; its
		// dialog buys the item from there.
		jobs.findViewById((int) (100000 + boots + 2 + 250)).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyFromJob).performClick();
		// The boots cost $400 (1000 to 600); the purchase may still hold jobRunning, so both are
		// awaited before the next job.
		waitFor(() -> "$600".equals(text(jobs, R.id.txtCash)) && !jobs.jobRunning);
		jobs.findViewById(1002).performClick();
		// The second job pays $250: 600 to 850.
		waitFor(() -> "$850".equals(text(jobs, R.id.txtCash)));
		back(board, jobs, R.id.btnBack);
		synced();
		assertEquals(850, gang().d("cash"), 0);
		assertEquals(1, (int) server.owned.get(gang().l("id")).get(boots));
		// Owning one pair adds its upkeep of 10 on the server.
		assertEquals(10, gang().i("upkeep"));
	}

	@Test
	public void jobsRefuseWhatTheGangCannotDoOrPay() {
		DashBoard board = login("energy", 0);
		Jobs jobs = open(board, R.id.btnJobs, Jobs.class, R.id.Jobs_List);
		jobs.findViewById(1001).performClick();
		// Zero energy stops the job and asks for a refill.
		alert(string(R.string.msg_refill_energy));
		// an item whose upkeep the income cannot pay
		jobs.findViewById((int) (100000 + item("weapons").l("id") + 2 + 250)).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyFromJob).performClick();
		// With the default income, the item's $10 upkeep cannot be paid.
		alert(string(R.string.msg_insufficient_income, "$10"));
		// the jobs of a session are limited by level: then an ad shows instead
		ActivityRefs.jobsDone = TextFormatter.jobLimitForLevel(1);
		jobs.findViewById(1001).performClick();
		next(AddsDialog.class);
		// None of the refused actions changed the cash or the jobs done.
		assertEquals(1000, GameState.gang.getCash(), 0);
		assertEquals(0, GameState.gang.getJobsDone());
	}

	/** The screen the game opens next, which must be of this type. */
	static <T extends Activity> T opened(Class<T> type) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] started = new Intent[1];
		// Unlike next(), this takes the very next started screen and fails if it is of another
		// type.
		waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The DashBoard's tutorial tip with this message: its button leads to the step's screen. */
	static <T extends Activity> T tip(DashBoard board, int message, Class<T> step) {
		CustomAlertDialog tip = opened(CustomAlertDialog.class);
		assertEquals(string(message), text(tip, R.id.txtStartJob));
		// The tip's button finishes it, and its result leads the DashBoard to open the step's
		// screen.
		back(board, tip, R.id.btnStartJob);
		return opened(step);
	}

	/** The step is done once the arrow points at Back, which returns to the DashBoard when it takes the tap. */
	static void done(DashBoard board, Activity step) {
		waitFor(() -> step.findViewById(R.id.ArrowBack).isShown());
		// Back is clicked again on each turn until the screen finishes, since a click may come
		// before the step lets it close.
		waitFor(() -> step.findViewById(R.id.btnBack).performClick() && step.isFinishing());
		returned(board, step);
	}

	/** The view of that id holding the shown tutorial arrow. */
	static View pointed(Activity screen, int arrow, int cell) {
		View[] found = new View[1];
		// Searches the whole window for the shown arrow with that id.
		waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), c -> c.getId() == arrow && c.isShown())) != null);
		View v = found[0];
		// Climbs from the arrow to the enclosing view with the cell id; the cell must be an
		// ancestor of the arrow, or the climb leaves the views and throws.
		while (v.getId() != cell)
			v = (View) v.getParent();
		return v;
	}

	static void closeFightResult() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FightResult);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
	}

	@Test
	public void theTutorialLeadsFromTheFirstJobToTheRegistrationOffer() {
		// The hitlist needs a target for the tutorial's hitlist step.
		Row rovers = server.newGang("Rovers");
		server.hitlist.add(new Row().set("targetId", rovers.get("id")).set("fighterName", "Rovers")
				.set("payerName", "United").set("amount", 1000).set("date", "2014-06-12 20:00:00"));
		DashBoard board = newPlayer();
		click(board, R.id.button_tutorial_start);
		Jobs jobs = tip(board, R.string.msg_jobs_info, Jobs.class);
		waitFor(() -> jobs.findViewById(1001) != null);
		jobs.findViewById(1001).performClick();
		done(board, jobs);
		Weapons shop = tip(board, R.string.msg_weapons_info, Weapons.class);
		pointed(shop, R.id.ArrowBuyWeapon, 1001).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		done(board, shop);
		Properties town = tip(board, R.string.msg_properties_info, Properties.class);
		pointed(town, R.id.ArrowBuyProperty, 499).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		done(board, town);
		Fight fight = tip(board, R.string.msg_fight_info, Fight.class);
		// The Fight tip's arrow sits inside the fight list, and the row's button is then looked up
		// inside that list.
		pointed(fight, R.id.ArrowDoFight, R.id.Fight_List).findViewById(1030).performClick();
		FightActions actions = opened(FightActions.class);
		closeFightResult();
		returned(fight, actions);
		done(board, fight);
		Recruit recruit = tip(board, R.string.msg_recruit_info, Recruit.class);
		click(recruit, R.id.btnInviteByFC);
		done(board, recruit);
		Hitlist hitlist = tip(board, R.string.msg_hitlist_info, Hitlist.class);
		waitFor(() -> hitlist.findViewById(1010) != null);
		hitlist.findViewById(1010).performClick();
		closeFightResult();
		done(board, hitlist);
		GodfatherNew godfather = tip(board, R.string.msg_godfather_info, GodfatherNew.class);
		((View) pointed(godfather, R.id.ArrowGF, R.id.PromotionalItem).getParent()).performClick();
		alert(string(R.string.msg_avail_gf_offer_health_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		((View) pointed(godfather, R.id.ArrowGF, R.id.PromotionalItem).getParent()).performClick();
		alert(string(R.string.msg_avail_gf_offer_cash_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CustomAlertDialog end = opened(CustomAlertDialog.class);
		assertEquals(string(R.string.tutorial_completed), text(end, R.id.txtStartJob));
		back(godfather, end, R.id.btn_ok);
		// The end of the tutorial leads from the completion tip to Registration.
		opened(Registration.class);
		assertEquals(1, gang().i("jobsDone"));
		// One fight from the Fight step and one from the Hitlist step.
		assertEquals(2, gang().i("fightsWon") + gang().i("fightsLost"));
		assertEquals(2, gang().i("gangSize"));
		assertEquals(1, gang().i("hitlistCount"));
		assertEquals(0, gang().i("respectPoints"));
		// One weapon and one lot bought during the tutorial.
		assertEquals(2, server.owned.get(gang().l("id")).size());
	}

	@Test
	public void aFightIsPlayedAgainstAnotherGang() {
		// Four members, shown on the fight list, and a hitlist entry for the same gang.
		Row other = server.newGang("Rovers").set("gangSize", 4);
		server.hitlist.add(new Row().set("targetId", other.get("id")).set("amount", 1000));
		DashBoard board = login();
		Fight fight = open(board, R.id.btnFight, Fight.class, R.id.Fight_List);
		assertEquals("4", text(fight, R.id.gangCount));
		fight.findViewById(1030).performClick();
		FightActions actions = next(FightActions.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FightResult);
		FightResult result = (FightResult) ShadowDialog.getLatestDialog();
		// The result depends on the server's random roll, so the expected text is read from the
		// server row.
		boolean won = gang().i("fightsWon") == 1;
		assertEquals(won ? "Won" : "Lost", text(result, R.id.txtResult));
		result.findViewById(R.id.btnOk).performClick();
		returned(fight, actions);
		// A fight costs one stamina: 5 to 4.
		waitFor(() -> "4".equals(text(fight, R.id.txtCurrentStamina)));
		assertEquals(4, gang().i("stamina"));
		assertEquals(gang().d("cash"), GameState.gang.getCash(), 0);
		assertEquals(gang().i("health"), GameState.gang.getHealth());
		// The other gang took damage from its health of 100, whichever side won.
		assertTrue(other.i("health") < 100);
	}

	@Test
	public void aHurtGangCannotFight() {
		Row other = server.newGang("Rovers");
		// Health 10 is refused before any fight reaches the server, so no counts change and the
		// other gang keeps 100.
		DashBoard board = login("health", 10);
		Fight fight = open(board, R.id.btnFight, Fight.class, R.id.Fight_List);
		fight.findViewById(1030).performClick();
		next(FightActions.class);
		alert(string(R.string.msg_insufficient_health));
		assertEquals(0, gang().i("fightsLost") + gang().i("fightsWon"));
		assertEquals(100, other.i("health"));
	}

	/** Rovers on the player's watch list, with their row's action menu open on MyGang. */
	Row watchedRovers() {
		Row other = server.newGang("Rovers");
		// The watch list holds the other gang's id, so the MyGang list shows one row, whose click
		// opens an action menu.
		DashBoard board = login("watchList", other.get("id"));
		MyGang watch = open(board, R.id.btnMyGang, MyGang.class, R.id.WatchList_List);
		((ViewGroup) watch.findViewById(R.id.WatchList_List)).getChildAt(0).performClick();
		return other;
	}

	@Test
	public void aGangIsPunchedFromTheWatchList() {
		Row other = watchedRovers();
		// The fifth menu item is the punch, which costs one stamina (5 to 4) and hurts the other
		// gang.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		next(FightActions.class);
		alert(string(R.string.msg_punched, "Rovers"));
		assertEquals(4, GameState.gang.getStamina());
		assertEquals(4, gang().i("stamina"));
		assertTrue(other.i("health") < 100);
	}

	@Test
	public void aPunchThatCannotReachTheServerSaysSo() {
		Row other = watchedRovers();
		// With the server stopped after the menu opened, the punch fails and the other gang keeps
		// full health.
		server.stop();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		next(FightActions.class);
		alert(string(R.string.msg_action_failure));
		assertEquals(100, other.i("health"));
	}

	@Test
	public void aGangIsAddedToTheHitlist() {
		Row other = server.newGang("Rovers");
		DashBoard board = login();
		Fight fight = open(board, R.id.btnFight, Fight.class, R.id.Fight_List);
		fight.findViewById(1010).performClick();
		next(FightActions.class);
		// The bounty is $1000, all of the starting cash; the negative button is the one that adds
		// it.
		alert(string(R.string.msg_add_to_hitlist, "Rovers", "$1000")).getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		alert(string(R.string.msg_added_to_hitlist, "Rovers"));
		assertEquals(0, GameState.gang.getCash(), 0);
		assertEquals(0, gang().d("cash"), 0);
		assertEquals(other.get("id"), server.hitlist.get(0).get("targetId"));
	}

	@Test
	public void aBountyIsClaimedFromTheHitlist() {
		Row other = server.newGang("Rovers").set("health", 1).set("defense", 100);
		server.hitlist.add(new Row().set("targetId", other.get("id")).set("fighterName", "Rovers")
				.set("payerName", "United").set("amount", 1000).set("date", "2014-06-12 20:00:00"));
		// the gang loses, with the most damage: 34, more than its health
		server.random = new Random() {
			public double nextDouble() {
				return 0;
			}

			public int nextInt(int bound) {
				return bound - 1;
			}
		};
		// Health 30 is below the 34 damage, so the gang dies yet still claims the bounty.
		DashBoard board = login("health", 30);
		Hitlist hitlist = open(board, R.id.btnHitlist, Hitlist.class, R.id.Hitlist_List);
		hitlist.findViewById(1010).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FightResult);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.msg_bounty_won), text(result, R.id.txtbounty));
		assertEquals(string(R.string.msg_user_died), text(result, R.id.txtExtraResult));
		assertEquals(1, gang().i("bountyKills"));
		// The claimed bounty leaves the hitlist, and the client cash matches the server's.
		assertTrue(server.hitlist.isEmpty());
		assertEquals(gang().d("cash"), GameState.gang.getCash(), 0);
		assertEquals(4, GameState.gang.getStamina());
		// the list cannot be loaded again: the target it killed is not attacked twice
		server.stop();
		result.findViewById(R.id.btnOk).performClick();
		hitlist.findViewById(1010).performClick();
		alert(string(R.string.msg_fighter_killed));
	}

	@Test
	public void aPowerUpIsSavedOnTheFightAndHitlistScreensAndUsedInAFight() {
		server.newGang("Rovers");
		long drink = item("consumableAttackers").l("id");
		player();
		// Two drinks on the server; the relaunch below loads them onto the client.
		server.owned.get(gang().l("id")).put(drink, 2);
		GameState.gang = null;
		launch();
		DashBoard board = next(DashBoard.class);
		Fight fight = open(board, R.id.btnFight, Fight.class, R.id.Fight_List);
		assertEquals("Energy Drink", ((Spinner) fight.findViewById(R.id.pu_spinner_items)).getSelectedItem());
		click(fight, R.id.pu_checkbox);
		click(fight, R.id.btn_save);
		// Saving writes the power-up choice to the server; the progress dialog closing shows the
		// save is done.
		waitFor(() -> "true".equals(gang().get("powerUpEnabled")) && !fight.progressDialog.isShowing());
		assertEquals("Energy Drink", gang().get("selectedPowerUp"));
		fight.findViewById(1030).performClick();
		next(FightActions.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FightResult);
		// The fight used one drink: 2 to 1.
		assertEquals(1, (int) server.owned.get(gang().l("id")).get(drink));
		Hitlist hitlist = open(board, R.id.btnHitlist, Hitlist.class, 0);
		// The Hitlist screen reads the saved choice, so its checkbox shows checked; unchecking and
		// saving turns it off on the server.
		waitFor(() -> ((CheckBox) hitlist.findViewById(R.id.pu_checkbox)).isChecked());
		click(hitlist, R.id.pu_checkbox);
		click(hitlist, R.id.btn_save);
		waitFor(() -> "false".equals(gang().get("powerUpEnabled")) && !hitlist.progressDialog.isShowing());
	}

	@Test
	public void theDoctorHealsForThePrice() {
		DashBoard board = login("health", 50);
		Doctor doctor = open(board, R.id.btnDoctor, Doctor.class, 0);
		waitFor(() -> doctor.findViewById(R.id.btnRefill).isEnabled());
		// Healing 50 points costs $500.
		assertEquals(string(R.string.msg_doctor_offer, 50, "$500"), text(doctor, R.id.txtDoctorInfo));
		click(doctor, R.id.btnRefill);
		// Paying takes cash from 1000 to 500 and brings health back to 100.
		waitFor(() -> "100".equals(text(doctor, R.id.txtCurrentHealth)));
		assertEquals("$500", text(doctor, R.id.txtCash));
		assertEquals(500, gang().d("cash"), 0);
		assertEquals(100, gang().i("health"));
	}

	@Test
	public void theBankTakesDepositsAndPaysWithdrawals() {
		DashBoard board = login();
		Bank bank = open(board, R.id.btnBank, Bank.class, 0);
		((EditText) bank.findViewById(R.id.edtAmount)).setText("400");
		click(bank, R.id.btnDeposit);
		// Depositing 400 of 1000 leaves $600 and clears the amount field.
		waitFor(() -> "$600".equals(text(bank, R.id.txtCash)) && text(bank, R.id.edtAmount).isEmpty());
		assertEquals(400, gang().d("bankBalance"), 0);
		((EditText) bank.findViewById(R.id.edtAmount)).setText("100");
		click(bank, R.id.btnWithdraw);
		// Withdrawing 100 leaves 300 in the bank and $700 in cash.
		waitFor(() -> "$700".equals(text(bank, R.id.txtCash)));
		assertEquals(300, gang().d("bankBalance"), 0);
		assertEquals(700, gang().d("cash"), 0);
	}

	@Test
	public void aLotIsBoughtAndAFactoryLotOpensWeaponsProduce() {
		DashBoard board = login("cash", 6000);
		Properties properties = open(board, R.id.btnProperties, Properties.class, R.id.Properties_List);
		View list = properties.findViewById(R.id.Properties_List);
		lot(list, "Vacant Lot").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		// The Vacant Lot costs $5000: 6000 to 1000.
		waitFor(() -> "$1000".equals(text(properties, R.id.txtCash)));
		long id = ((GameItem) lot(list, "Vacant Lot").getTag()).getId();
		// The cell whose id is 500 plus the lot's id shows the one lot owned.
		assertEquals("1", text(properties, (int) (500 + id)));
		// Save triggers the sync, which carries the purchase and the lot's income of 100 to the
		// server.
		click(properties, R.id.btnSave);
		synced();
		assertEquals(1000, gang().d("cash"), 0);
		assertEquals(1, (int) server.owned.get(gang().l("id")).get(id));
		assertEquals(100, gang().i("income"));
		// A factory lot like Weapon Depot opens WeaponsProduce with its name instead of a buy
		// dialog.
		lot(list, "Weapon Depot").performClick();
		assertEquals("Weapon Depot", next(WeaponsProduce.class).getIntent().getStringExtra("itemName"));
	}

	@Test
	public void theTownRefusesWhatTheCashCannotPay() {
		DashBoard board = login("cash", 100, "health", 50);
		Doctor doctor = open(board, R.id.btnDoctor, Doctor.class, 0);
		waitFor(() -> doctor.findViewById(R.id.btnRefill).isEnabled());
		// $100 cannot pay the doctor's $500, nor the lot's $5000 below.
		click(doctor, R.id.btnRefill);
		alert(string(R.string.msg_doctor_cash));
		Properties properties = open(board, R.id.btnProperties, Properties.class, R.id.Properties_List);
		lot(properties.findViewById(R.id.Properties_List), "Vacant Lot").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		alert(string(R.string.msg_insufficient_cash_weapons));
		// Neither refusal changed the client cash or the server health.
		assertEquals(100, GameState.gang.getCash(), 0);
		assertEquals(50, gang().i("health"));
	}

	@Test
	public void theLeaderBoardRanksTheGangs() {
		// Rovers at level 5 rank above the player's new gang at level 1.
		server.newGang("Rovers").set("level", 5);
		DashBoard board = login();
		LeaderBoard leaders = open(board, R.id.btnLeaderBoard, LeaderBoard.class, R.id.PlayersList);
		ViewGroup list = (ViewGroup) leaders.findViewById(R.id.PlayersList);
		assertEquals(2, list.getChildCount());
		assertEquals("Rovers", ((TextView) list.getChildAt(0).findViewById(R.id.txtPlayerName)).getText());
	}
}
