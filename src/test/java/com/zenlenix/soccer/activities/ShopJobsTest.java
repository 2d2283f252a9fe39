/*
 * Plays the shop, factory, Godfather, store, team, account and daily screens end to end under
 * Robolectric, then checks both the client's GameState and the rows the game server holds. Each
 * test first sets up a gang with player() or tutorialEnd() and edits its server rows through
 * gang(). It then reaches a screen through restart(), so the next login loads those edits. Screens
 * finish on their own threads, so every check waits through waitFor, shown() or find(). When a
 * screen hands a result to the screen that opened it, result() has to deliver that result before
 * the caller updates.
 */
package com.zenlenix.soccer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.utils.GameState;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.zenlenix.football.worldcup2014.GameTestBase;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import gameserver.GameServer.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop, factory, Godfather, store, team and account jobs, played from the DashBoard (or the
 * start screen) against the game-server stand-in; then the refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends GameTestBase {

	/**
	 * Returns the logged-in gang's row in the server's gang table, keyed by the id GameState
	 * holds. Tests set fields on it before restart(), so that the next login loads them.
	 */
	private Row gang() {
		return server.gangs.get(GameState.gang.getId());
	}

	/**
	 * Returns the id of the first catalogue item whose name matches exactly. An unknown name
	 * leaves findFirst() empty, and get() then throws NoSuchElementException.
	 */
	private long itemId(String name) {
		return server.items.stream().filter(i -> i.get("name").equals(name)).findFirst().get().l("id");
	}

	/** The game starts again and logs in, taking what the test changed on the server. */
	private DashBoard restart() {
		// Clearing the cached gang makes launch() go through a full login, so any server rows
		// changed since the last login are read back.
		GameState.gang = null;
		launch();
		return next(DashBoard.class);
	}

	/** The screen's view that passes the test, once it is there. */
	private static View find(Activity screen, Predicate<View> test) {
		// The tree is searched twice because waitFor only takes a condition. The second search
		// returns the view the first one proved present. If the view never appears, waitFor fails
		// with an AssertionError, which is the same error shown() catches.
		waitFor(() -> find(screen.getWindow().getDecorView(), test) != null);
		return find(screen.getWindow().getDecorView(), test);
	}

	private static View offer(Activity screen, long id) {
		// Offer rows carry their Offer as tag, so the id matched here is the offer's id and not
		// the view id.
		return find(screen, v -> v.getTag() instanceof Offer && ((Offer) v.getTag()).getId() == id);
	}

	/**
	 * Returns null until an alert has been shown. shown() polls this method, so a null simply
	 * keeps it waiting.
	 */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Waits for the message dialog the screen shows. */
	private static void shown(String message) {
		try {
			waitFor(() -> message.equals(alert()));
		} catch (AssertionError e) {
			// On timeout, the failure message lists every alert message shown so far. That makes a
			// wrong or reordered message visible in the report.
			StringBuilder all = new StringBuilder();
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog)
					all.append(" | ").append(shadowOf((AlertDialog) d).getMessage());
			throw new AssertionError("expected \"" + message + "\", shown" + all);
		}
	}

	private static void confirm(int button) {
		// Takes a button constant such as AlertDialog.BUTTON_POSITIVE. If no alert has been shown,
		// getLatestAlertDialog() returns null and this call throws NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** The finished screen's result goes back to the screen that opened it, as Android hands it over. */
	private static void result(Activity done, Activity caller) {
		assertTrue(done.isFinishing());
		// Passes the finished screen's request intent, result code and result data to the caller,
		// which runs the caller's onActivityResult. Without this call, the caller never sees the
		// finished screen's outcome.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private Weapons shop() {
		// The shop is always opened after a restart, so it shows the cash, income and owned items
		// last saved on the server.
		click(restart(), R.id.btnWeapons);
		Weapons shop = next(Weapons.class);
		// View 1001 is the first section's item box. Once it exists, the item list has been built.
		waitFor(() -> shop.findViewById(1001) != null);
		return shop;
	}

	/** Taps the shop's item box (1000 + section) and the ItemDialog's buy or sell button. */
	private static void trade(Weapons shop, int box, int button) {
		// The box is tapped through tap(), because a box tap that follows another shop tap too
		// closely would be dropped.
		tap(shop, box);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** Taps the view once the screen takes taps again: it drops those within 600 ms of the last. */
	private static void tap(Activity shop, int id) {
		// Waits in real time rather than by advancing a scheduler, so even back-to-back helper
		// calls in one test are each at least 600 ms apart.
		long end = System.currentTimeMillis() + 600;
		waitFor(() -> System.currentTimeMillis() > end);
		shop.findViewById(id).performClick();
	}

	/** The gang's Weapon Depot, opened from its lot on the Properties screen. */
	private WeaponsProduce factory() {
		// The depot is granted on the server before the restart, so the Properties screen lists it
		// among the gang's lots.
		long depot = itemId("Weapon Depot");
		server.owned.get(GameState.gang.getId()).put(depot, 1);
		click(restart(), R.id.btnProperties);
		Properties town = next(Properties.class);
		// Lot views carry their GameItem as tag. Matching the depot's id opens that lot's factory
		// screen.
		find(town, v -> v.getTag() instanceof GameItem && ((GameItem) v.getTag()).getId() == depot).performClick();
		WeaponsProduce factory = next(WeaponsProduce.class);
		// View 999 is the factory's "get more items" entry, which tools() clicks. Its presence
		// means the factory screen has loaded.
		waitFor(() -> factory.findViewById(999) != null);
		return factory;
	}

	private GodfatherNew godfather(int category) {
		click(restart(), R.id.btnGodfather);
		GodfatherNew godfather = next(GodfatherNew.class);
		// Category buttons carry their category number as tag. The tests use category 1 for the
		// health offer (id 5), and category 2 for the name offer (id 9) and the friend-code offer
		// (id 173).
		find(godfather, v -> v.getId() == R.id.btnCategory && v.getTag().equals(category)).performClick();
		return godfather;
	}

	/** A guest who has done every tutorial step: the DashBoard asks it to register. */
	private Registration tutorialEnd() {
		newPlayer();
		// These values (tutorial step 5, income, a fight won, a second member, a hitlist entry and
		// a Whistle) are the state after which the test expects the DashBoard to send the guest to
		// Registration.
		server.owned.get(GameState.gang.getId()).put(itemId("Whistle"), 1);
		gang().set("tutorialStep", 5).set("income", 100).set("fightsWon", 1).set("gangSize", 2).set("hitlistCount", 1);
		restart();
		return next(Registration.class);
	}

	private static void register(Registration screen, String name, String email) {
		((EditText) screen.findViewById(R.id.edtGangName)).setText(name);
		((EditText) screen.findViewById(R.id.editEmail)).setText(email);
		((EditText) screen.findViewById(R.id.editPassword)).setText("secret9");
		// The password is fixed, because only the name and the email vary between the registration
		// tests.
		screen.findViewById(R.id.btnNext).performClick();
	}

	/** The gang's squad: the first players of 1 keeper, 4 defenders, 3 midfielders and 3 forwards, in their slots. */
	private MyTeam team(int size) {
		String[] squad = { "Keeper 1", "Defender 1", "Defender 2", "Defender 3", "Defender 4", "Midfielder 1",
				"Midfielder 2", "Midfielder 3", "Forward 1", "Forward 2", "Forward 3" };
		// removeIf takes the gang's players out of the server's list entirely rather than just
		// unassigning them, so list positions that later tests read can shift.
		server.players.removeIf(p -> gang().get("id").equals(p.get("gang")));
		// Slots run from 1 to size in squad order. For example, size 8 fills slots 1–8 with the
		// keeper, four defenders and three midfielders, and leaves the forward slots 9–11 empty.
		// Every row whose name matches is assigned, so two rows with the same name would both join
		// the gang.
		for (int i = 0; i < size; i++)
			for (Row p : server.players)
				if (p.get("name").equals(squad[i]))
					p.set("gang", gang().get("id")).set("slot", i + 1);
		click(restart(), R.id.btnMyTeam);
		MyTeam team = next(MyTeam.class);
		// View 1011 is the eleventh slot. Waiting for it means the whole lineup has been laid out.
		waitFor(() -> team.findViewById(1011) != null);
		return team;
	}

	/** A tap on the market player's select button (1001). */
	private static void pick(Players market, String name) {
		// Every select button on the market shares id 1001 and carries its Player as tag, so the
		// name is what tells them apart. If no button has that name, find() times out.
		find(market, v -> v.getId() == 1001 && ((Player) v.getTag()).getName().equals(name)).performClick();
	}

	@Test
	public void buyingAWeaponPaysAndTheSaveSyncsIt() {
		player();
		// Income 500 lifts the gang past the income the Boots need. At the default income, the
		// refusal test shows the same purchase refused with "$10" in the message.
		gang().set("income", 500);
		Weapons shop = shop();
		long boots = itemId("Boots");
		trade(shop, 1001, R.id.btnBuy);
		// The view showing how many of an item the gang owns has the item id plus 1050 as its id.
		waitFor(() -> text(shop, (int) boots + 1050).equals("1"));
		// Cash goes from the 1000 the player starts with (asserted in the refusal test) to 600, so
		// the Boots cost 400.
		assertEquals("$600", text(shop, R.id.txtCash));
		// Until Save syncs them, the purchase and the lower cash exist only on the client. The
		// server reflects them only after the save.
		tap(shop, R.id.btnSave);
		waitFor(() -> server.owned.get(GameState.gang.getId()).getOrDefault(boots, 0) == 1);
		assertEquals(600, gang().i("cash"));
	}

	@Test
	public void sellingAWeaponCreditsHalfItsPrice() {
		player();
		long boots = itemId("Boots");
		// The gang starts with two Boots, so one sale leaves a count of 1 to wait for.
		server.owned.get(GameState.gang.getId()).put(boots, 2);
		Weapons shop = shop();
		trade(shop, 1001, R.id.btnSell);
		waitFor(() -> text(shop, (int) boots + 1050).equals("1"));
		// 1000 + 200 = 1200: the sale credits half of the 400 purchase price.
		assertEquals("$1200", text(shop, R.id.txtCash));
		tap(shop, R.id.btnSave);
		waitFor(() -> server.owned.get(GameState.gang.getId()).get(boots) == 1);
		assertEquals(1200, gang().i("cash"));
	}

	@Test
	public void aFactoryProducesAWeapon() {
		player();
		WeaponsProduce factory = factory();
		assertEquals("Weapons Depot level 1", text(factory, R.id.textView1));
		// Each producible item's view id is the item id plus 1000.
		View boots = factory.findViewById((int) itemId("Boots") + 1000);
		boots.performClick();
		// In this confirmation dialog, production is started by the negative button.
		confirm(AlertDialog.BUTTON_NEGATIVE);
		// A started item switches from its Available button to its In Process button.
		waitFor(() -> boots.findViewById(R.id.btnInProcess).isShown());
		assertFalse(boots.findViewById(R.id.btnAvilable).isShown());
		waitFor(() -> text(factory, R.id.timeLeft).contains(" 59:"));
	}

	/** The factory's "get more items" entry opens its tools, which load. */
	private static FactoryUpgrade tools(WeaponsProduce factory) {
		factory.findViewById(999).performClick();
		FactoryUpgrade tools = next(FactoryUpgrade.class);
		// Tool 501 is the first tool row. Finding it means the tools list has loaded.
		find(tools, v -> v.getId() == 501);
		return tools;
	}

	@Test
	public void aFactoryBuysItsToolsOnTheToolsScreenAndGoesUpALevel() {
		player();
		// 60 points pays both steps: one anvil costs 10 (60 → 50), and the remaining parts cost 40
		// (50 → 10), as the asserts below check.
		gang().set("respectPoints", 60);
		WeaponsProduce factory = factory();
		FactoryUpgrade tools = tools(factory);
		View anvil = tools.findViewById(501);
		anvil.performClick();
		// One click on the anvil raises its count to 5.
		waitFor(() -> "5".equals(((TextView) anvil.findViewById(R.id.txtCurrentCount)).getText().toString()));
		assertEquals(50, gang().i("respectPoints"));
		tap(tools, R.id.btnBuyRemRP);
		// Finish is only enabled once every part is held, so the test waits for it before leaving.
		waitFor(() -> tools.findViewById(R.id.btnFinish).isEnabled());
		tap(tools, R.id.btnFinish);
		// The factory applies the upgrade when it receives the tools screen's result. That is why
		// the level 2 text appears only after result().
		result(tools, factory);
		waitFor(() -> text(factory, R.id.textView1).equals("Weapons Depot level 2"));
		assertEquals(10, gang().i("respectPoints"));
	}

	@Test
	public void aPartIsBoughtAloneAfterTheRemainingPartsWereRefused() {
		player();
		// 10 points is too few for the remaining parts, but exactly enough for one anvil, which
		// leaves 0.
		gang().set("respectPoints", 10);
		WeaponsProduce factory = factory();
		FactoryUpgrade tools = tools(factory);
		tap(tools, R.id.btnBuyRemRP);
		shown(factory.getString(R.string.msg_buy_respectpoints));
		// The negative button turns down the offer to buy points and keeps the tools screen open,
		// so a single part can still be bought.
		confirm(AlertDialog.BUTTON_NEGATIVE);
		View anvil = tools.findViewById(501);
		tap(tools, 501);
		waitFor(() -> "5".equals(((TextView) anvil.findViewById(R.id.txtCurrentCount)).getText().toString()));
		assertEquals(0, gang().i("respectPoints"));
	}

	@Test
	public void aFactorysWeaponCountIsRaisedToItsTopLevel() {
		player();
		// 85 = 10 + 25 + 50, the cost of all three upgrades together, so the balance ends at
		// exactly 0.
		gang().set("respectPoints", 85);
		WeaponsProduce factory = factory();
		tap(factory, R.id.btnUpgrade);
		// each upgrade offers the next: 10 weapons for 10 points, 20 for 25, 40 for 50
		for (int[] level : new int[][] { { 10, 10 }, { 20, 25 }, { 40, 50 } }) {
			// Each round's dialog names the next level's weapon count and its cost, and confirming
			// it raises the "Produces" line to that count.
			shown(factory.getString(R.string.txt_upgrade_weapons_count, "weapons", level[0], level[1]));
			confirm(AlertDialog.BUTTON_NEGATIVE);
			waitFor(() -> text(factory, R.id.textView2).startsWith("Produces " + level[0] + " "));
		}
		// After the third upgrade, the upgrade button is hidden because no higher level is
		// offered.
		waitFor(() -> !factory.findViewById(R.id.btnUpgrade).isShown());
		assertEquals(0, gang().i("respectPoints"));
	}

	@Test
	public void aGodfatherOfferIsPaidWithRespectPoints() {
		player();
		// Health starts at 50 so the refill visibly changes it. Offer 5 costs 5 points, taking 30
		// to 25.
		gang().set("respectPoints", 30).set("health", 50);
		GodfatherNew godfather = godfather(1);
		offer(godfather, 5).performClick();
		shown(godfather.getString(R.string.msg_avail_gf_offer_health_success));
		// The client state, the on-screen balance and the server row are each checked, because all
		// three have to agree.
		assertEquals(100, GameState.gang.getHealth());
		assertEquals("25", text(godfather, R.id.rp_value));
		assertEquals(25, gang().i("respectPoints"));
		assertEquals(100, gang().i("health"));
		// free points come from the offer wall
		click(godfather, R.id.BuyRespectPoints);
		next(OfferWallActivity.class);
	}

	@Test
	public void aGodfatherOfferChangesTheGangName() {
		player();
		gang().set("respectPoints", 30);
		GodfatherNew godfather = godfather(2);
		offer(godfather, 9).performClick();
		GangNameDialog dialog = next(GangNameDialog.class);
		((EditText) dialog.findViewById(R.id.editGangName)).setText("Red'Lions");
		dialog.findViewById(R.id.btnOk).performClick();
		// The Godfather screen applies the change, and charges 25 points (30 → 5), only when it
		// receives the dialog's result.
		result(dialog, godfather);
		shown(godfather.getString(R.string.msg_avail_gf_offer_changegangname_success));
		assertEquals("Red'Lions", GameState.gang.getName());
		assertEquals("Red'Lions", gang().get("name"));
		assertEquals(5, gang().i("respectPoints"));
	}

	@Test
	public void aGodfatherOfferChangesTheFriendCode() {
		player();
		gang().set("respectPoints", 30);
		GodfatherNew godfather = godfather(2);
		offer(godfather, 173).performClick();
		GangFriendCodeDialog dialog = next(GangFriendCodeDialog.class);
		((EditText) dialog.findViewById(R.id.editFriendCode)).setText("LIONS1");
		dialog.findViewById(R.id.btnOk).performClick();
		result(dialog, godfather);
		shown(godfather.getString(R.string.msg_avail_gf_offer_changefriendcode_success));
		assertEquals("LIONS1", GameState.gang.getFriendCode());
		assertEquals("LIONS1", gang().get("friendCode"));
	}

	@Test
	public void aProductChosenInTheStoreIsNotBoughtWhileBillingIsUnpaid() {
		DashBoard board = player();
		click(board, R.id.btnBuyPoints);
		InAppProducts store = next(InAppProducts.class);
		// Store products carry a ProductItem as tag, and the 50-point product is chosen by its
		// respect points.
		find(store, v -> v.getTag() instanceof ProductItem && ((ProductItem) v.getTag()).getRespectPoints() == 50)
				.performClick();
		// Choosing a product closes the store at once. The purchase itself is left to the board.
		assertTrue(store.isFinishing());
		// Resuming the board runs its check for a pending product. Billing is unsupported here, so
		// the board shows the message, clears the pending id and leaves the points unchanged.
		new Instrumentation().callActivityOnResume(board);
		shown(board.getString(R.string.msg_inapp_billing_not_supported));
		assertEquals("", ActivityRefs.pendingProductId);
		assertEquals(25, gang().i("respectPoints"));
	}

	@Test
	public void aPlayerBoughtIntoASlotIsSavedWithTheTeam() {
		player();
		// Cash of 10000 and income of 5000 leave room in the budget for the transfer.
		gang().set("income", 5000).set("cash", 10000);
		MyTeam team = team(11);
		// Slot 1011 is the eleventh slot, which team(11) filled with Forward 3.
		team.findViewById(1011).performClick();
		assertEquals("Forward 3", text(team, R.id.txtPlayerName));
		team.findViewById(R.id.btnReplace).performClick();
		Players market = next(Players.class);
		pick(market, "Forward 4");
		result(market, team);
		// The budget falls from 10000 to 9000, so swapping Forward 3 for Forward 4 costs 1000.
		assertEquals("$ 9000", text(team, R.id.txtAvailableBudget));
		team.findViewById(R.id.btnUpdateTeam).performClick();
		shown(team.getString(R.string.msg_update_success));
		// These rows are read by their position in the server's player list.
		Row bought = server.players.get(21), sold = server.players.get(20);
		assertEquals("Forward 4", bought.get("name"));
		assertEquals(gang().get("id"), bought.get("gang"));
		assertEquals("11", bought.get("slot"));
		assertNull(sold.get("gang"));
		assertEquals(9000, gang().i("cash"));
	}

	/** Photos that all load before the screen applies them still land each on its own player: a photo n px wide for the nth player. */
	@Test
	public void eachPlayersPhotoLandsOnHisOwnSlot() throws Exception {
		HttpServer photos = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		photos.createContext("/", exchange -> {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// The request path "/n" becomes the image width n. A path that isn't a number would
			// throw inside the handler.
			ImageIO.write(new BufferedImage(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), 1,
					BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		photos.start();
		player();
		// The player at list position i gets photo i + 1, so every photo's width is distinct.
		for (int i = 0; i < server.players.size(); i++)
			server.players.get(i).set("imageUrl", "http://127.0.0.1:" + photos.getAddress().getPort() + "/" + (i + 1));
		MyTeam team = team(11);
		// Joining every loader thread before idling the looper makes all downloads finish before
		// any photo is applied, which is the case this test covers.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("LineupImageLoader"))
				t.join();
		photos.stop(0);
		// Idling the main looper runs the posted updates that set the photos on their slots.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id = 1001; id <= 1011; id++) {
			String url = ((Player) team.findViewById(id).getTag()).getImageUrl();
			// A slot's first child shows the photo as its background. That background's width has
			// to equal the number in the slot player's URL, which is also used as the failure
			// message.
			assertEquals(url, Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)),
					((ViewGroup) team.findViewById(id)).getChildAt(0).getBackground().getIntrinsicWidth());
		}
	}

	@Test
	public void aPlayerBoughtIntoAnEmptySlotCanBeReplacedBeforeTheSave() {
		player();
		gang().set("income", 5000).set("cash", 10000);
		team(11);
		// The first row of the server list leaves the gang, so after the restart its slot 1 is
		// empty.
		server.players.get(0).remove("gang");
		click(restart(), R.id.btnMyTeam);
		MyTeam team = next(MyTeam.class);
		waitFor(() -> team.findViewById(1001) != null);
		// Tapping the empty slot opens the market directly, with no Replace step.
		team.findViewById(1001).performClick();
		Players market = next(Players.class);
		pick(market, "Keeper 2");
		result(market, team);
		// The slot now holds an unsaved pick. Tapping it and then Replace exchanges that pick
		// before anything is saved.
		team.findViewById(1001).performClick();
		team.findViewById(R.id.btnReplace).performClick();
		market = next(Players.class);
		pick(market, "Keeper 3");
		result(market, team);
		team.findViewById(R.id.btnUpdateTeam).performClick();
		shown(team.getString(R.string.msg_update_success));
		// Keeper 3 ends up in slot 1, and Keeper 2, whose pick was never saved, is left without a
		// gang.
		Row bought = server.players.get(2), replaced = server.players.get(1);
		assertEquals("Keeper 3", bought.get("name"));
		assertEquals("1", bought.get("slot"));
		assertNull(replaced.get("gang"));
	}

	@Test
	public void optionsSaveTheNoticeSettingPasswordAndEmail() {
		DashBoard board = player();
		click(board, R.id.btnOptions);
		Options options = next(Options.class);
		// Waits until the stored email has loaded, so the edits below aren't overwritten.
		waitFor(() -> text(options, R.id.txtEmail).equals("coach@example.com"));
		((CheckBox) options.findViewById(R.id.chkNotification)).performClick();
		((EditText) options.findViewById(R.id.txtPasssword)).setText("secret2");
		((CheckBox) options.findViewById(R.id.chkPassword)).performClick();
		((EditText) options.findViewById(R.id.txtEmail)).setText("new@example.com");
		((CheckBox) options.findViewById(R.id.chkEmail)).performClick();
		options.findViewById(R.id.btnSave).performClick();
		// The new email has to reach both the server row and the locally stored email.
		waitFor(() -> "new@example.com".equals(gang().get("email")) && "new@example.com".equals(AppUtils.storedEmail));
		assertEquals("secret2", gang().get("password"));
		assertEquals("true", gang().get("optNotice"));
		long id = GameState.gang.getId();
		// The next start logs in to the same gang, using the saved credentials.
		restart();
		assertEquals(id, GameState.gang.getId());
	}

	@Test
	public void aGuestRegistersAtTheTutorialsEndAndTheNextStartLogsInWithTheEmail() {
		Registration registration = tutorialEnd();
		long id = GameState.gang.getId();
		register(registration, "RedLions", "lions@example.com");
		waitFor(registration::isFinishing);
		assertEquals("lions@example.com", gang().get("email"));
		assertEquals("RedLions", gang().get("name"));
		restart();
		// The registered guest comes back as the same gang, with account status 1 and tutorial
		// mode off.
		assertEquals(id, GameState.gang.getId());
		assertEquals(1, GameState.gang.getAccountStatus());
		assertFalse(ActivityRefs.tutorialMode);
	}

	@Test
	public void anEmailWithAPlusSignIsRegisteredAsTyped() {
		Registration registration = tutorialEnd();
		register(registration, "Red Lions", "lions+fans@example.com");
		waitFor(registration::isFinishing);
		assertEquals("lions+fans@example.com", gang().get("email"));
		assertEquals("Red Lions", gang().get("name"));
	}

	@Test
	public void aForgottenPasswordIsSentFromTheStartScreen() {
		// A registered gang with this email has to exist for the reset to be sent.
		server.newGang("Rovers").set("email", "coach@example.com").set("accountStatus", 1);
		launch().findViewById(R.id.btnForgotPassword).performClick();
		ForgetPassword screen = next(ForgetPassword.class);
		((EditText) screen.findViewById(R.id.editEmail_forget)).setText("coach@example.com");
		screen.findViewById(R.id.btn_forget).performClick();
		shown(screen.getString(R.string.msg_forget_pwd));
		// The positive button on the confirmation closes the screen.
		confirm(AlertDialog.BUTTON_POSITIVE);
		waitFor(screen::isFinishing);
	}

	@Test
	public void theDailyGiftIsCollected() {
		player();
		// A fresh login opens the daily gift before anything else.
		DailyGift gift = next(DailyGift.class);
		String name = text(gift, R.id.txtGiftName);
		gift.findViewById(R.id.btnCollect).performClick();
		shown(gift.getString(R.string.msg_success_collecting, name));
		assertNull(GameState.dailyGift);
		// The collected day is stored as today's ISO date.
		assertEquals(LocalDate.now().toString(), gang().get("giftDay"));
	}

	@Test
	public void theDailyOfferIsAvailed() {
		player();
		gang().set("respectPoints", 30);
		DailyInAppOffer screen = next(DailyInAppOffer.class);
		// View 1400 is the avail button, and its tag is the Offer it buys.
		View avail = screen.findViewById(1400);
		Offer offer = (Offer) avail.getTag();
		avail.performClick();
		shown(screen.getString(R.string.msg_offer_availed, offer.getName()));
		// The server balance, read as a double, drops by exactly the offer's cost.
		assertEquals(30 - offer.getCost(), gang().d("respectPoints"), 0);
	}

	@Test
	public void loggingOutEmptiesTheAccountAndTheNextStartOffersTheChoice() {
		DashBoard board = player();
		click(board, R.id.btnLogout);
		confirm(AlertDialog.BUTTON_POSITIVE);
		waitFor(board::isFinishing);
		// With no cached gang, the start screen shows its account choice instead of logging in.
		GameState.gang = null;
		StartGame start = launch();
		assertTrue(start.findViewById(R.id.StartGame_PopUp).isShown());
		assertNull(GameState.gang);
	}

	@Test
	public void tradesAreRefusedWithoutCashIncomeOrTheItem() {
		player();
		Weapons shop = shop();
		// Box 1001 is refused for income and box 1003 for cash, and selling Boots that the gang
		// doesn't own is refused too.
		trade(shop, 1001, R.id.btnBuy);
		shown(shop.getString(R.string.msg_insufficient_income, "$10"));
		trade(shop, 1003, R.id.btnBuy);
		shown(shop.getString(R.string.msg_insufficient_cash_weapons));
		trade(shop, 1001, R.id.btnSell);
		shown(shop.getString(R.string.msg_not_own_weapons));
		// an item unlocked by installing an app offers the download
		View partner = find(shop, v -> String.valueOf(itemId("Partner Boots")).equals(v.getTag()));
		// The same 600 ms pause tap() uses, because this click goes straight to the view.
		long end = System.currentTimeMillis() + 600;
		waitFor(() -> System.currentTimeMillis() > end);
		partner.performClick();
		shown("Install the partner's app to unlock the Partner Boots.");
		// Nothing is charged and nothing is queued for the next sync.
		assertEquals(1000, GameState.gang.getCash(), 0);
		assertFalse(GameState.syncData.hasPendingChanges());
	}

	@Test
	public void respectPointOffersAreRefusedWithoutEnoughPointsAndOpenTheStore() {
		player();
		gang().set("health", 50).set("respectPoints", 10);
		WeaponsProduce factory = factory();
		FactoryUpgrade tools = tools(factory);
		tap(tools, R.id.btnBuyRemRP);
		shown(factory.getString(R.string.msg_buy_respectpoints));
		// The positive button sends the player to the store, and the factory stays at level 1.
		confirm(AlertDialog.BUTTON_POSITIVE);
		next(InAppProducts.class);
		assertEquals("Weapons Depot level 1", text(factory, R.id.textView1));
		// With 0 points, even the 5-point health offer is refused, with a toast and the store.
		gang().set("respectPoints", 0);
		offer(godfather(1), 5).performClick();
		assertEquals(factory.getString(R.string.msg_no_respectpoint), ShadowToast.getTextOfLatestToast());
		next(InAppProducts.class);
		assertEquals(50, gang().i("health"));
	}

	@Test
	public void registrationIsRefusedATakenEmailOrNameAndABadEmail() {
		server.newGang("Rovers").set("email", "coach@example.com").set("accountStatus", 1);
		Registration registration = tutorialEnd();
		// The email comparison ignores case, and so does the name check on the next attempt
		// ("rovers" against "Rovers").
		register(registration, "RedLions", "Coach@example.com");
		shown("The email is already taken");
		register(registration, "rovers", "lions@example.com");
		shown(registration.getString(R.string.msg_already_registered, "rovers"));
		register(registration, "RedLions", "lions");
		shown(registration.getString(R.string.msg_email_error));
		// After the three refusals, the screen stays open and the guest remains unregistered, with
		// no email.
		assertFalse(registration.isFinishing());
		assertEquals(0, gang().i("accountStatus"));
		assertNull(gang().get("email"));
	}

	@Test
	public void optionsRefuseAnEmailAnotherGangHas() {
		server.newGang("Rovers").set("email", "rovers@example.com").set("accountStatus", 1);
		DashBoard board = player();
		click(board, R.id.btnOptions);
		Options options = next(Options.class);
		waitFor(() -> text(options, R.id.txtEmail).equals("coach@example.com"));
		((EditText) options.findViewById(R.id.txtEmail)).setText("rovers@example.com");
		((CheckBox) options.findViewById(R.id.chkEmail)).performClick();
		options.findViewById(R.id.btnSave).performClick();
		shown(options.getString(R.string.msg_eid_taken));
		assertEquals("coach@example.com", gang().get("email"));
		// Options opened again show the gang's own e-mail; a save the server misses fails, and the next one saves
		options.finish();
		click(board, R.id.btnOptions);
		Options again = next(Options.class);
		assertEquals("coach@example.com", text(again, R.id.txtEmail));
		((EditText) again.findViewById(R.id.txtEmail)).setText("coach2@example.com");
		((CheckBox) again.findViewById(R.id.chkEmail)).performClick();
		// Pointing the client at another path makes the next save fail. The real URL is restored
		// right after.
		ActivityRefs.serverUrl = server.url().replace("/client/", "/offline/");
		again.findViewById(R.id.btnSave).performClick();
		shown(again.getString(R.string.msg_data_save_err));
		ActivityRefs.serverUrl = server.url();
		again.findViewById(R.id.btnSave).performClick();
		// The latest alert is the save's progress dialog. If it is still the latest once it hides,
		// no error alert followed it.
		AlertDialog saving = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> !saving.isShowing());
		assertEquals(saving, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("coach2@example.com", gang().get("email"));
	}

	@Test
	public void theTeamIsNotSavedOverBudgetOrShortOfPlayers() {
		player();
		gang().set("income", 5000).set("cash", 500).set("respectPoints", 10);
		// team(8) leaves forward slots 9–11 empty, and cash of 500 caps the budget.
		MyTeam team = team(8);
		team.findViewById(1009).performClick();
		Players market = next(Players.class);
		// Forward 1 costs more than the budget allows, while Forward 6 fits into slot 9.
		pick(market, "Forward 1");
		shown(market.getString(R.string.msg_insufficient_budget));
		pick(market, "Forward 6");
		result(market, team);
		team.findViewById(R.id.btnUpdateTeam).performClick();
		shown(team.getString(R.string.msg_incomplete_squad));
		// The failed save leaves the server with 8 players and the points untouched.
		assertEquals(8, server.players.stream().filter(p -> gang().get("id").equals(p.get("gang"))).count());
		assertEquals(10, gang().i("respectPoints"));
	}
}
