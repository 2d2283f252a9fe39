/*
 * Drives StartGame through GameTestBase to check how a session begins: a new gang, a login with
 * the stored account, and a DashBoard left without a gang. It also covers a server that cannot be
 * reached and a build the server refuses. Each test clicks as the player would, then checks the
 * screen or dialog and the server's gangs.
 */
package com.zenlenix.football.worldcup2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.soccer.activities.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: a new player, a returning player, an unreachable server, an old version. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest extends GameTestBase {

	@Test
	public void newPlayerReachesTheDashBoardWithANewGang() {
		DashBoard board = newPlayer();
		// New game creates exactly one gang on the server, and the DashBoard shows its name, level
		// 1 and 10 energy.
		assertEquals(1, server.gangs.size());
		long id = GameState.gang.getId();
		assertEquals(server.gangs.get(id).get("name"), text(board, R.id.txtGangName));
		assertEquals("1", text(board, R.id.txtLevel));
		assertEquals("10", text(board, R.id.txtCurrentEnergy));
	}

	@Test
	public void returningPlayerLogsIn() {
		newPlayer();
		long id = GameState.gang.getId();
		// Clearing the gang makes the next launch log in with what the first start stored; the
		// unchanged id and the single server gang show that no new gang was made.
		GameState.gang = null;
		launch();
		next(DashBoard.class);
		assertEquals(1, server.gangs.size());
		assertEquals(id, GameState.gang.getId());
	}

	@Test
	public void registeredPlayerLogsInOutOfTheTutorial() {
		player();
		// player() sets account status 1 on the server, so this login leaves tutorial mode off.
		assertEquals(1, GameState.gang.getAccountStatus());
		assertEquals(false, com.zenlenix.soccer.preferences.ActivityRefs.tutorialMode);
	}

	@Test
	public void aDashBoardRecreatedWithNoGangGoesBackToTheStart() {
		newPlayer();
		// With no gang in GameState, a freshly built DashBoard sends the player back to StartGame
		// and does not show the launch message dialog.
		GameState.gang = null;
		DashBoard board = Robolectric.buildActivity(DashBoard.class).setup().get();
		assertEquals(StartGame.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog == null || !shadowOf(dialog).getMessage().toString().equals(board.getString(R.string.msg_app_lauch)));
	}

	@Test
	public void unreachableServerShowsTheStartupError() {
		// Stopping the server before the click makes the new-game request fail, and the dialog
		// then shown carries msg_unreachable_server.
		server.stop();
		launch().findViewById(R.id.btnNewGame).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.msg_unreachable_server),
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void oldVersionIsAskedToUpgrade() {
		// Setting the server's minimum build makes it refuse this app: the dialog has a positive
		// button, and no gang is created.
		server.minBuild = 47;
		launch().findViewById(R.id.btnNewGame).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(0, server.gangs.size());
	}
}
