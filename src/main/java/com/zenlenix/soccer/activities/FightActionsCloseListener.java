/*
 * Dialog button handler that calls returnToFight on the FightActions screen, whichever button was
 * pressed; FightActionsRetryListener does the same.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightActionsCloseListener implements DialogInterface.OnClickListener {
	
	final FightActions actions;
	
	FightActionsCloseListener(FightActions actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		actions.returnToFight();
	}

}
