/*
 * Drives the social screens under Robolectric: recruiting, invitations, shout-outs, news, the
 * wall, the watch list, leagues, and sharing to social services. Other gangs act through as(),
 * which sends the same server requests their own game would send, while the player acts through
 * the screens. Many tests change server rows through me() and then call relogin(), so that the
 * DashBoard loads those rows. alert() accepts the next message and returns its text. Each test
 * finishes by checking the server's rows, or the social service's recorded posts and the graph
 * map.
 */
package com.zenlenix.soccer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.GameTestBase;
import com.zenlenix.football.worldcup2014.GCMIntentService;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;

import gameserver.GameServer.Row;
import twitterserver.TwitterServer;

import java.util.HashMap;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The social jobs from the DashBoard: recruiting, invitations, shout-outs, news, the wall, the watch list, leagues. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends GameTestBase {

	/** Waits for an alert (not a progress dialog), presses its OK and returns its message. */
	static String alert() {
		// ProgressDialog extends AlertDialog, so progress dialogs have to be skipped, or a
		// request's spinner would be taken for its answer.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing OK closes the alert, so the next call waits for a new one.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(d).getMessage().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Whether the screen shows a text view holding the text. */
	static boolean shows(Activity screen, String text) {
		// Only views that are shown count, so text in hidden or removed rows doesn't match.
		return find(screen.getWindow().getDecorView(),
				v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
	}

	/** A request of another gang to the server, as its own game would send it. */
	String as(Row gang, String endpoint, Object... pairs) {
		HashMap<String, String> form = new HashMap<String, String>();
		// gangId comes first, so a pair named gangId would replace it.
		form.put("gangId", gang.get("id"));
		// Pairs alternate key and value, and each is turned into a string. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2)
			form.put(pairs[i] + "", pairs[i + 1] + "");
		return ServerApi.request(endpoint, form);
	}

	Row me() {
		return server.gangs.get(GameState.gang.getId());
	}

	/** Taps the first row of the screen whose tag is a gang. */
	static void tapGang(Activity screen) {
		// Taps the first Opponent-tagged row found in the tree, so which row gets tapped depends
		// on the order of the lists.
		find(screen.getWindow().getDecorView(), v -> v.getTag() instanceof Opponent).performClick();
	}

	/** The player logs in again, to see what the server changed. */
	static DashBoard relogin() {
		// Clearing the cached gang makes the next launch log in and fetch the rows changed on the
		// server.
		GameState.gang = null;
		launch();
		return next(DashBoard.class);
	}

	@Test
	public void recruitInvitesByFriendCode() {
		Row blues = server.newGang("Blues");
		DashBoard board = player();
		click(board, R.id.btnRecruit);
		Recruit recruit = next(Recruit.class);
		type(recruit, R.id.edtFriendCode, blues.get("friendCode"));
		click(recruit, R.id.btnInviteByFC);
		assertEquals(recruit.getString(R.string.msg_invite_success), alert());
		// The server records the inviter's id on the invited gang.
		assertEquals(me().get("id"), blues.get("invitations"));
	}

	@Test
	public void anInviteErrorClosedWithBackLeavesTheInviteButtonsWorking() {
		Row blues = server.newGang("Blues");
		click(player(), R.id.btnRecruit);
		Recruit recruit = next(Recruit.class);
		click(recruit, R.id.btnInviteByFC);
		// Cancelling the error alert is the same as closing it with Back. The retry shows that the
		// invite buttons still respond.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		type(recruit, R.id.edtFriendCode, blues.get("friendCode"));
		click(recruit, R.id.btnInviteByFC);
		assertEquals(recruit.getString(R.string.msg_invite_success), alert());
	}

	@Test
	public void acceptingAnInvitationGrowsBothGangs() {
		Row blues = server.newGang("Blues");
		DashBoard board = player();
		// The invitation is sent as Blues, to the player's friend code.
		as(blues, "inviteMemberByFriendCode.aspx", "friendCode", me().get("friendCode"));
		click(board, R.id.btnInvitations);
		Invitations invitations = next(Invitations.class);
		waitFor(() -> shows(invitations, "Blues"));
		tapGang(invitations);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting empties the list, and both gangs grow from 1 to 2.
		waitFor(() -> shows(invitations, invitations.getString(R.string.msg_no_invitations)));
		assertEquals(2, me().i("gangSize"));
		assertEquals(2, blues.i("gangSize"));
		assertEquals(2, GameState.gang.getGangSize());
	}

	@Test
	public void postedShoutOutShowsInTheList() {
		DashBoard board = player();
		click(board, R.id.btnShoutOut);
		ShoutOut shouts = next(ShoutOut.class);
		waitFor(() -> shows(shouts, "Welcome to the league"));
		click(shouts, R.id.btnShout);
		PostShoutOut post = next(PostShoutOut.class);
		type(post, R.id.txtPostShoutOut, "Who wants a match?");
		click(post, R.id.btn_PostShoutOut);
		waitFor(post::isFinishing);
		// The result data is null here, because only the result code matters to the list.
		shadowOf(shouts).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), null);
		waitFor(() -> shows(shouts, "Who wants a match?"));
	}

	@Test
	public void newsShowsAFightAndFightBackOpensFightActions() {
		Row blues = server.newGang("Blues");
		DashBoard board = player();
		// Blues attacks the player, which puts a fight into the news.
		as(blues, "doFights.aspx", "targetId", me().get("id"));
		click(board, R.id.btnNews);
		News news = next(News.class);
		waitFor(() -> shows(news, "Blues"));
		// View 2020 is the news item's fight-back button. It opens FightActions aimed at Blues,
		// with action 4.
		news.findViewById(2020).performClick();
		FightActions fight = next(FightActions.class);
		assertEquals(blues.l("id"), fight.getIntent().getLongExtra("targetId", 0));
		assertEquals(4, fight.getIntent().getByteExtra("action", (byte) 0));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FightResult);
		// Blues has taken part in two fights: its own attack and the fight back.
		assertEquals(2, blues.i("fightsWon") + blues.i("fightsLost"));
		// back on the news, a second action opens FightActions again
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		shadowOf(news).receiveResult(fight.getIntent(), shadowOf(fight).getResultCode(), shadowOf(fight).getResultIntent());
		// View 8080 starts a second action, which shows that FightActions opens again after the
		// first result.
		news.findViewById(8080).performClick();
		assertFalse(next(FightActions.class).isFinishing());
		waitFor(() -> news.getString(R.string.msg_punched, "Blues").equals(alert()));
	}

	@Test
	public void wallMessageIsRepliedToAndDeleted() {
		Row blues = server.newGang("Blues");
		DashBoard board = player();
		as(blues, "sendMessage.aspx", "targetId", me().get("id"), "message", "Nice match");
		click(board, R.id.btnMyWall);
		MyWall wall = next(MyWall.class);
		waitFor(() -> shows(wall, "Nice match"));
		// View 2020 is the message's reply button and 3030 its delete button.
		wall.findViewById(2020).performClick();
		PostMessage reply = next(PostMessage.class);
		type(reply, R.id.txtPostMessage, "Thanks");
		click(reply, R.id.btn_PostMessage);
		waitFor(reply::isFinishing);
		// The reply is posted to Blues' wall.
		assertTrue(as(blues, "getWall.aspx").contains("Thanks"));
		wall.findViewById(3030).performClick();
		waitFor(() -> !shows(wall, "Nice match"));
		assertTrue(!as(me(), "getWall.aspx").contains("Nice match"));
	}

	@Test
	public void watchListAddsAGangAndShowsItsDetails() {
		Row blues = server.newGang("Blues").set("level", 4);
		DashBoard board = player();
		click(board, R.id.btnMyGang);
		MyGang gang = next(MyGang.class);
		type(gang, R.id.edtFriendCode, blues.get("friendCode"));
		click(gang, R.id.btnAddToWatchList);
		waitFor(() -> shows(gang, "Blues"));
		// The watch list on the server holds the id of the gang that was added.
		assertEquals(blues.get("id"), me().get("watchList"));
		tapGang(gang);
		// Item 0 of the gang's action menu opens its details.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		GangInfoDialog info = next(GangInfoDialog.class);
		assertEquals("Blues", text(info, R.id.txtGangName));
		assertEquals("4", text(info, R.id.txtLevel));
		// The friend code of another gang is hidden.
		assertTrue(!info.findViewById(R.id.FriendCode).isShown());
	}

	/** The player's watch list holds Blues: MyGang opens and the action is picked on its row. */
	void watchAction(Row blues, int action) {
		player();
		// The watch list and the points are set on the server, so relogin() is needed for MyGang
		// to show them.
		me().set("watchList", blues.get("id")).set("respectPoints", 30);
		click(relogin(), R.id.btnMyGang);
		MyGang gang = next(MyGang.class);
		waitFor(() -> shows(gang, "Blues"));
		tapGang(gang);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	@Test
	public void respectPointsAreTransferredToAWatchedGang() {
		Row blues = server.newGang("Blues").set("respectPoints", 30);
		// Menu item 8 is the transfer action.
		watchAction(blues, 8);
		TransferRespectPoints transfer = next(TransferRespectPoints.class);
		type(transfer, R.id.edtAmount, "12");
		click(transfer, R.id.btnTransfer);
		waitFor(transfer::isFinishing);
		assertEquals(18, me().i("respectPoints"));
		// 12 points move from 30 to 18 on one side and from 30 to 42 on the other.
		assertEquals(42, blues.i("respectPoints"));
	}

	@Test
	public void freeGiftIsSentToAWatchedGang() {
		Row blues = server.newGang("Blues");
		// Menu item 9 is the free gift action.
		watchAction(blues, 9);
		FreeGifts gifts = next(FreeGifts.class);
		waitFor(() -> gifts.findViewById(1014) != null);
		gifts.findViewById(1014).performClick();
		click(gifts, R.id.btnSendGift);
		assertEquals(gifts.getString(R.string.msg_gift_sent, "Blues"), alert());
		// View 1014 is the gift sent, and it leaves Blues with 20 energy.
		assertEquals(20, blues.i("energy"));
	}

	/** The player, with 60 respect points, picks the Godfather's league offer (id 10, in category 2). */
	CreateArmy createArmy() {
		player();
		me().set("respectPoints", 60);
		click(relogin(), R.id.btnGodfather);
		View root = next(GodfatherNew.class).getWindow().getDecorView();
		// The league offer is in category 2, which is reached through the Button tagged 2.
		Predicate<View> club = v -> v instanceof Button && Integer.valueOf(2).equals(v.getTag());
		Predicate<View> league = v -> v.getTag() instanceof Offer && ((Offer) v.getTag()).getId() == 10;
		waitFor(() -> find(root, club) != null);
		find(root, club).performClick();
		waitFor(() -> find(root, league) != null);
		find(root, league).performClick();
		CreateArmy create = next(CreateArmy.class);
		((CheckBox) create.findViewById(R.id.chkTerms)).setChecked(true);
		return create;
	}

	@Test
	public void leagueIsCreatedFromTheGodfather() {
		CreateArmy create = createArmy();
		type(create, R.id.edtArmyName, "Lions");
		type(create, R.id.edtArmySecretCode, "AB12");
		click(create, R.id.btnCreateArmy);
		alert();
		Row lions = server.armies.values().iterator().next();
		assertEquals("Lions", lions.get("name"));
		assertEquals(lions.get("id"), me().get("armyId"));
		// Creating the league costs 50 of the 60 points.
		assertEquals(10, me().i("respectPoints"));
	}

	/** Blues made the league Lions (secret code AB12); the player, in none, picks it in the list and enters the code. */
	JoinArmy joinLions(Row blues, String code) {
		blues.set("respectPoints", 50);
		// Blues needs 50 points to found the league.
		as(blues, "createArmy.aspx", "armyName", "Lions", "secretCode", "AB12", "requiredRespectPoints", 50);
		click(player(), R.id.btnArmy);
		ArmiesList armies = next(ArmiesList.class);
		// View 550 is the first league row.
		waitFor(() -> armies.findViewById(550) != null);
		armies.findViewById(550).performClick();
		JoinArmy join = next(JoinArmy.class);
		waitFor(() -> shows(join, "Blues"));
		type(join, R.id.edtSecretCode, code);
		click(join, R.id.btnJoin);
		return join;
	}

	@Test
	public void gangJoinsALeagueWithItsSecretCodeAndShouts() {
		Row blues = server.newGang("Blues");
		joinLions(blues, "AB12");
		ArmyShoutOut league = next(ArmyShoutOut.class);
		assertEquals(blues.get("armyId"), me().get("armyId"));
		click(league, R.id.btnShout);
		PostShoutOutArmy post = next(PostShoutOutArmy.class);
		type(post, R.id.txtPostShoutOutArmy, "Training at six");
		click(post, R.id.btn_PostShoutOutArmy);
		waitFor(post::isFinishing);
		// The shout is stored in the league's list as Blues reads it.
		assertTrue(as(blues, "getArmyShoutOuts.aspx", "armyId", blues.get("armyId")).contains("Training at six"));
	}

	@Test
	public void gangInfoShowsThePlayersStats() {
		player();
		me().set("fightsWon", 3);
		for (Row item : server.items)
			if ("weapons".equals(item.get("category")) || "properties".equals(item.get("category")))
				server.owned.get(me().l("id")).put(item.l("id"), 2);
		click(relogin(), R.id.btnMyStats);
		GangInfoDialog info = next(GangInfoDialog.class);
		assertEquals(me().get("name"), text(info, R.id.txtGangName));
		assertEquals("3", text(info, R.id.txtWon));
		assertEquals(me().get("friendCode"), text(info, R.id.txtFriendCode));
		waitFor(() -> ((ViewGroup) info.findViewById(R.id.Section_Weapons)).getChildCount() > 0
				&& ((ViewGroup) info.findViewById(R.id.Section_Properties)).getChildCount() > 0);
	}

	@Test
	public void facebookFriendIsInvitedFromRecruit() {
		// Clearing the cached friend list makes the friends be fetched through the graph map.
		GameState.friendList = null;
		com.facebook.a.a.graph.put("me/friends", "{\"data\":[{\"id\":\"42\",\"name\":\"Ann\"}]}");
		DashBoard board = player();
		click(board, R.id.btnRecruit);
		Recruit recruit = next(Recruit.class);
		click(recruit, R.id.btnGetFriendsFB);
		FacebookFriends friends = next(FacebookFriends.class);
		waitFor(() -> shows(friends, "Ann"));
		friends.findViewById(1042).performClick();
		waitFor(() -> "Request sent to Ann".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> shows(friends, "Request Sent"));
		// The graph map is cleared, so later tests start without these friends.
		com.facebook.a.a.graph.clear();
	}

	/** The player, with a skill point to spend, opens UpgradeSP from the stats. */
	UpgradeSP upgradeSP() {
		player();
		// One skill point is what makes the stats offer UpgradeSP.
		me().set("skillPoints", 1);
		click(relogin(), R.id.btnMyStats);
		click(next(GangInfoDialog.class), R.id.btnUpgradeSP);
		return next(UpgradeSP.class);
	}

	@Test
	public void levelIsSharedOnTheFacebookFeed() {
		click(upgradeSP(), R.id.BtnFacebook);
		FacebookDialog dialog = next(FacebookDialog.class);
		// The login button is only pressed when the dialog isn't already logged in.
		if (text(dialog, R.id.btnFacebookLogin).equals(dialog.getString(R.string.txt_facebook_login)))
			click(dialog, R.id.btnFacebookLogin);
		click(dialog, R.id.btnFeed);
		assertEquals("Feed posted on your wall", alert());
		waitFor(() -> com.facebook.a.a.graph.getOrDefault("me/feed", "").contains("has reached level 1"));
		com.facebook.a.a.graph.clear();
	}

	@Test
	public void pushMessageShowsANotification() {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// The payload extra becomes the notification's ticker text.
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Blues beat you"));
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0 is the one posted by this message.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Blues beat you", notification.tickerText.toString());
		assertEquals(StartGame.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void tweetFromTwitterDialogArrives() {
		// With no app registered, the dialog falls back to logging in with a username and
		// password.
		twitter.apps.clear();
		twitter.accounts.put("coach", "secret1");
		click(upgradeSP(), R.id.BtnTwitter);
		TwitterDialog dialog = next(TwitterDialog.class);
		type(dialog, R.id.editUsername, "coach");
		type(dialog, R.id.editPassword, "secret1");
		click(dialog, R.id.btnPostTwitter);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The dialog stays open until its success alert is accepted.
		assertFalse(dialog.isFinishing());
		assertEquals("success", alert());
		assertTrue(dialog.isFinishing());
		TwitterServer.Status tweet = twitter.statuses.get(twitter.statuses.size() - 1);
		assertEquals("coach", tweet.user());
		assertTrue(tweet.text().contains(GameState.gang.getName() + " just reached to Level 1"));
	}

	@Test
	public void levelIsTweetedWithTheTwitterPin() {
		// Registering the key makes the button start the PIN flow instead of opening the dialog.
		twitter.apps.add("YOUR_TWITTER_CONSUMER_KEY");
		twitter.accounts.put("coach", "secret1");
		UpgradeSP upgrade = upgradeSP();
		click(upgrade, R.id.BtnTwitter);
		waitFor(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
		String token = shadowOf(upgrade).getNextStartedActivity().getData().getQueryParameter("oauth_token");
		((EditText) find(pinDialog.getWindow().getDecorView(), v -> v instanceof EditText))
				.setText(twitter.authorize(token, "coach"));
		pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("tweet posted successfully", alert());
		assertEquals(new TwitterServer.Status("coach", GameState.gang.getName() + " just reached to Level 1 in Football Manager"),
				twitter.statuses.get(twitter.statuses.size() - 1));
		int posted = twitter.statuses.size();
		// Tweeting a second time reuses the authorization, with no PIN asked.
		click(upgrade, R.id.BtnTwitter);
		assertEquals("tweet posted successfully", alert());
		assertEquals(posted + 1, twitter.statuses.size());
	}

	@Test
	public void twitterRefusesAWrongPassword() {
		twitter.apps.clear();
		twitter.accounts.put("coach", "secret1");
		int posted = twitter.statuses.size();
		click(upgradeSP(), R.id.BtnTwitter);
		TwitterDialog dialog = next(TwitterDialog.class);
		type(dialog, R.id.editUsername, "coach");
		type(dialog, R.id.editPassword, "wrong");
		click(dialog, R.id.btnPostTwitter);
		assertEquals("Something is technically wrong, cannot reach twitter server", alert());
		assertEquals(posted, twitter.statuses.size());
	}

	@Test
	public void invitesThatCannotBeSentSayWhy() {
		click(player(), R.id.btnRecruit);
		Recruit recruit = next(Recruit.class);
		click(recruit, R.id.btnInviteByFC);
		assertEquals(recruit.getString(R.string.msg_enter_fricode), alert());
		type(recruit, R.id.edtFriendCode, "nobody");
		click(recruit, R.id.btnInviteByFC);
		assertEquals("No player found", alert());
		// With the server stopped, the request fails, and the invite-failed message is shown.
		server.stop();
		click(recruit, R.id.btnInviteByFC);
		assertEquals(recruit.getString(R.string.msg_invite_failed), alert());
	}

	@Test
	public void leagueIsJoinedOnlyWithItsSecretCode() {
		joinLions(server.newGang("Blues"), "ZZ99");
		assertEquals("Wrong secret code", alert());
		// A wrong code leaves the player with no league.
		assertEquals(null, me().get("armyId"));
	}

	@Test
	public void transferIsRefusedBeyondThePointsHeld() {
		Row blues = server.newGang("Blues");
		watchAction(blues, 8);
		TransferRespectPoints transfer = next(TransferRespectPoints.class);
		// 31 is one more than the 30 points held.
		type(transfer, R.id.edtAmount, "31");
		click(transfer, R.id.btnTransfer);
		assertEquals(transfer.getString(R.string.msg_invalid_amount), alert());
		assertEquals(30, me().i("respectPoints"));
		assertEquals(0, blues.i("respectPoints"));
	}

	@Test
	public void olderWallPostsShowOnMore() {
		Row blues = server.newGang("Blues");
		DashBoard board = player();
		for (int i = 1; i <= 11; i++)
			as(blues, "sendMessage.aspx", "targetId", me().get("id"), "message", "Post " + i + ".");
		click(board, R.id.btnMyWall);
		MyWall wall = next(MyWall.class);
		waitFor(() -> shows(wall, "Post 11."));
		assertTrue(!shows(wall, "Post 1."));
		// View 2003 is the More button. It loads the older posts and then disappears.
		wall.findViewById(2003).performClick();
		waitFor(() -> shows(wall, "Post 1."));
		assertEquals(null, wall.findViewById(2003));
	}

	@Test
	public void aFacebookInviteThatOpensTheGameIsAcceptedWithOrWithoutASavedSession() throws Exception {
		Row blues = server.newGang("Blues"), reds = server.newGang("Reds");
		player();
		// the first invite signs in to Facebook, which saves the session the second one uses
		for (Row inviter : new Row[] { blues, reds }) {
			String request = "request-" + inviter.get("id");
			com.facebook.a.a.graph.put(request, new JSONObject().put("from", new JSONObject().put("name", inviter.get("name"))
					.put("id", "fb-" + inviter.get("id"))).put("to", new JSONObject().put("id", "fb-me"))
					.put("data", new JSONObject().put("friend_code", inviter.get("friendCode")).toString()).toString());
			GameState.gang = null;
			Robolectric.buildActivity(StartGame.class,
					new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/game/?request_ids=" + request))).setup();
			DashBoard board = next(DashBoard.class);
			waitFor(() -> board.getString(R.string.msg_fb_successful_invite, inviter.get("name")).equals(alert()));
			// The request is deleted from the graph map once the invite is accepted.
			waitFor(() -> !com.facebook.a.a.graph.containsKey(request));
		}
		// Each invite adds a member to both sides, so the player ends with 3.
		assertEquals(3, me().i("gangSize"));
		assertEquals(2, blues.i("gangSize"));
		assertEquals(2, reds.i("gangSize"));
	}

	@Test
	public void aGangFromLevelTwoIsAskedToLikeTheFacebookPage() {
		player();
		me().set("level", 2);
		DashBoard board = relogin();
		long start = System.currentTimeMillis();
		// The prompt only comes after nine seconds of real time.
		waitFor(() -> System.currentTimeMillis() > start + 9000);
		waitFor(() -> board.getString(R.string.msg_like_facebook_page_get_free_respectpoints).equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(FacebookLikePage.class);
	}

	@Test
	public void everyFifthStartShowsAnIntroPanelThatOpensTheOffersOrTheGameBoss() {
		player();
		// Starts 3 to 5 show no intro, and the sixth start shows it.
		for (int start = 3; start <= 5; start++)
			assertFalse(relogin().findViewById(R.id.intro_text_layout).isShown());
		// the sixth start: below level 5 the intro, which opens the offers to avail
		DashBoard board = relogin();
		assertFalse(board.findViewById(R.id.gamebossRPG_layout).isShown());
		click(board, R.id.intro_text_layout);
		Offers offers = next(Offers.class);
		Predicate<View> health = v -> v.getId() == 1400 && ((Offer) v.getTag()).getId() == 5;
		waitFor(() -> find(offers.getWindow().getDecorView(), health) != null);
		find(offers.getWindow().getDecorView(), health).performClick();
		waitFor(() -> offers.getString(R.string.msg_offer_availed, "Health refill").equals(alert()));
		// Taking the health refill leaves 20 respect points.
		assertEquals(20, me().i("respectPoints"));
		// from level 5 the game boss, whose animation gives way to the cross promotions
		me().set("level", 6);
		// At level 6, starts 7 to 10 show no game boss.
		for (int start = 7; start <= 10; start++)
			assertFalse(relogin().findViewById(R.id.gamebossRPG_layout).isShown());
		board = relogin();
		click(board, R.id.gamebossRPG_layout);
		next(GameBossAnimation.class);
		next(CrossPromotions.class);
	}

	@Test
	public void leagueNameAndCodeAreChecked() {
		CreateArmy create = createArmy();
		click(create, R.id.btnViewArmy);
		assertTrue(alert().startsWith("A league has one creator"));
		// The "!" makes the name invalid.
		type(create, R.id.edtArmyName, "Lions!");
		type(create, R.id.edtArmySecretCode, "AB12");
		click(create, R.id.btnCreateArmy);
		assertEquals(create.getString(R.string.msg_invalid_army_name_error), alert());
		type(create, R.id.edtArmyName, "Lions");
		// This three-character code is refused, so no league is created and the 60 points stay.
		type(create, R.id.edtArmySecretCode, "AB1");
		click(create, R.id.btnCreateArmy);
		alert();
		assertTrue(server.armies.isEmpty());
		assertEquals(60, me().i("respectPoints"));
	}
}
