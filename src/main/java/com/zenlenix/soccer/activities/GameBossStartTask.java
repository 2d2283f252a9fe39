/*
 * Runnable that ends the boss animation through finishAnimation, so that call can be posted to a
 * handler.
 */
package com.zenlenix.soccer.activities;

class GameBossStartTask implements Runnable {
    final GameBossAnimation owner;

   GameBossStartTask(GameBossAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finishAnimation();
    }
}
