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
	private final long targetId;
	private final byte actionType;
	
	FightActionsTimerThread(FightActions actions, long targetId, byte actionType) {
		this.actions = actions;
		this.targetId = targetId;
		this.actionType = actionType;
	}

	@Override
	public void run() {
		actions.sendAction(targetId, actionType);

		// Action types 3 and 4, or a busy, paused or finishing screen, fall back to a timer polling
		// every 400 ms.
		if (actionType != 3 && actionType != 4 && !actions.busy && !actions.paused && !actions.finishing) {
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

		if ((actionType == 3 || actionType == 4)
				&& Countdown.healthTimer.getRemaining(TimeField.MINUTES) == 0
				&& Countdown.healthTimer.getRemaining(TimeField.SECONDS) == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				//
			}
		}
		// Set for every action type once the optional wait ends.
		GameState.healthTimerReset = true;
	}

}
