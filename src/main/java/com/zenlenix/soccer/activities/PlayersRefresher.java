package com.zenlenix.soccer.activities;

/**
 * Loads the players and updates the player list.
 */
class PlayersRefresher implements Runnable {

    final Players owner;

    PlayersRefresher(Players owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The player list is updated only after loadPlayers returns.
        owner.loadPlayers();
        owner.updatePlayerList();
    }
}
