/*
 * Starts the boss animation on a new thread, then schedules animationRunnable on the owner's
 * handler 2800 milliseconds later.
 */
package com.zenlenix.soccer.activities;

class GameBossAnimationThread extends Thread {
    final GameBossAnimation owner;

   GameBossAnimationThread(GameBossAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startAnimation();
        this.owner.handler.postDelayed(this.owner.animationRunnable, 2800);
    }
}
