package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TimeField;

import java.util.Timer;

class HitlistTimedStartThread extends Thread {

    final Hitlist hitlist;
    private final long targetId;

    HitlistTimedStartThread(Hitlist hi, long targetId) {
        hitlist = hi;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        hitlist.sendAttack(targetId);
        // When the screen is inactive, a timer posts attackResultRunnable instead. It starts at
        // once, and its task cancels the timer after the first post.
        if (!hitlist.exitedByBack && !hitlist.pendingResume
                && !hitlist.needsReload) {
            hitlist.delayHandler.post(hitlist.attackResultRunnable);
        }
        else {
            hitlist.pollTimer = new Timer();
            hitlist.pollTimer.scheduleAtFixedRate(
                    new HitlistTimerTask(this), 0, 400);
        }
        
        // A timer standing at 0:00 is about to roll over; give it a second first
        if (Countdown.staminaTimer.get(TimeField.MINUTES) == 0
                && Countdown.staminaTimer.get(TimeField.SECONDS) == 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {

            }
        }
        // Set only after any wait above, so the reset follows the stamina timer rolling past 0:00.
        GameState.staminaTimerReset = true;
        
        // Same one-second wait, for the health timer.
        if (Countdown.healthTimer.get(TimeField.MINUTES) == 0
                && Countdown.healthTimer.get(TimeField.SECONDS) == 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {

            }
        }
        GameState.healthTimerReset = true;
    }
}
