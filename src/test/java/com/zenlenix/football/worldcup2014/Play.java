package com.zenlenix.football.worldcup2014;

import com.zenlenix.soccer.activities.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game: the game-server stand-in on a free loopback port, then StartGame under
 * Robolectric, following the game's own flow to the DashBoard twice — a first start (a new gang)
 * and a second start with the account it stored (a login) — printing what the DashBoard shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Play extends GameTestBase {
	@Test
	public void play() {
		System.out.println("Server: " + server.url());
		show("First start, New game", newPlayer());
		launch();
		show("Second start, stored account", next(DashBoard.class));
	}

	private static void show(String title, DashBoard board) {
		System.out.println("== " + title + ": DashBoard ==");
		System.out.println("Gang:    " + text(board, R.id.txtGangName) + "  (size " + text(board, R.id.txtGangSize) + ")");
		System.out.println("Level:   " + text(board, R.id.txtLevel) + "  experience " + text(board, R.id.txtExpPoints));
		System.out.println("Cash:    " + text(board, R.id.txtCash));
		System.out.println("Energy:  " + text(board, R.id.txtCurrentEnergy) + text(board, R.id.txtMaxEnergy));
		System.out.println("Health:  " + text(board, R.id.txtCurrentHealth) + text(board, R.id.txtMaxHealth));
		System.out.println("Stamina: " + text(board, R.id.txtCurrentStamina) + text(board, R.id.txtMaxStamina));
	}
}
