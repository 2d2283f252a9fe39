/*
 * Dialog button handler that calls returnToFight on the FightActions screen, the same call
 * FightActionsCloseListener makes.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightActionsRetryListener implements DialogInterface.OnClickListener {
	
	final FightActions actions;
	
	FightActionsRetryListener(FightActions actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		actions.returnToFight();
	}

}
