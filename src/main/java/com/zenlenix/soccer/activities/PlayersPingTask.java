package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.TextFormatter;

import java.util.TimerTask;

/**
 * Periodic task that ticks the formatter and posts the tick runnable.
 */
class PlayersPingTask extends TimerTask {

    final Players owner;

    PlayersPingTask(Players owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the timer thread; only the posted runnable runs on the handler's thread.
        TextFormatter.tick();
        owner.tickHandler.post(owner.tickRunnable);
    }
}
