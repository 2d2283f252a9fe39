/*
 * Timer tick that FightActionsTimerThread schedules every 400 ms. Once fightInProgress is false,
 * it posts the result task, then cancels and clears the shared timer.
 */
package com.zenlenix.soccer.activities;

import java.util.TimerTask;

class FightActionsTimerTask extends TimerTask {
	
	final FightActionsTimerThread thread;
	
	FightActionsTimerTask(FightActionsTimerThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (!thread.actions.fightInProgress) {
			thread.actions.handler.post(thread.actions.resultTask);
			thread.actions.timer.cancel();
			thread.actions.timer = null;

		}
	}

}
