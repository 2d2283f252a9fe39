package com.zenlenix.soccer.activities;

import java.util.TimerTask;

class HitlistTimerTask extends TimerTask {

    final HitlistTimedStartThread owner;

    HitlistTimerTask(HitlistTimedStartThread timedStart) {
        owner = timedStart;
    }

    @Override
    public void run() {
        owner.hitlist.delayHandler.post(owner.hitlist.attackResultRunnable);
        // Cancelling from inside its own task stops further runs, so each timer posts
        // attackResultRunnable once.
        try {
            owner.hitlist.pollTimer.cancel();
        } catch (Exception e) {
        }
        owner.hitlist.pollTimer = null;
    }

}
