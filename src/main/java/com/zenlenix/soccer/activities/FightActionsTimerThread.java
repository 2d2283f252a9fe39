package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TimeField;

import java.util.Timer;

/**
 * Sends the action and either posts the result task directly
 * or schedules a timer that posts it once no fight is in progress.
 */
class FightActionsTimerThread extends Thread {
	
	final FightActions actions;
	private final long duration;
	private final byte mode;
	
	FightActionsTimerThread(FightActions actions, long duration, byte mode) {
		this.actions = actions;
		this.duration = duration;
		this.mode = mode;
	}

	@Override
	public void run() {
		actions.sendAction(duration, mode);

		// Modes 3 and 4, or a busy, paused or finishing screen, fall back to a timer polling every
		// 400 ms.
		if (mode != 3 && mode != 4 && !actions.busy && !actions.paused && !actions.finishing) {
			actions.handler.post(actions.resultTask);
		} else {
			actions.timer = new Timer();
			actions.timer.scheduleAtFixedRate(new FightActionsTimerTask(this),
					0, 400);
		}
		
		// When the delay countdown has run out, waits one second before marking the action
		// started.
		if (Countdown.staminaTimer.getRemaining(TimeField.MINUTES) == 0 &&
			Countdown.staminaTimer.getRemaining(TimeField.SECONDS) == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				//
			}
		}

		GameState.staminaTimerReset = true;

		if ((mode == 3 || mode == 4)
				&& Countdown.healthTimer.getRemaining(TimeField.MINUTES) == 0
				&& Countdown.healthTimer.getRemaining(TimeField.SECONDS) == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				//
			}
		}
		// Set for every mode once the optional wait ends.
		GameState.healthTimerReset = true;
	}

}
