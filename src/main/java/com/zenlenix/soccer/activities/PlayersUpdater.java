/*
 * Runnable wrapper that calls the owner's refreshPlayers, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Refreshes the players.
 */
class PlayersUpdater implements Runnable {

    final Players owner;

    PlayersUpdater(Players owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshPlayers();
    }
}
