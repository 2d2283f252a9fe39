package com.zenlenix.soccer.activities;

/**
 * Background loader that loads the players data and posts the update task
 * unless the activity was cancelled, failed or finished.
 */
class PlayersLoader extends Thread {

    final Players owner;

    PlayersLoader(Players owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadPlayersData();
        // Any one of the three flags set during the load drops the update.
        if (!owner.cancelled && !owner.failed && !owner.finished) {
            owner.mainHandler.post(owner.updateTask);
        }
    }
}
