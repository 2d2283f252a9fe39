/*
 * Dialog button handler that finishes the FightActions activity when clicked, whichever button was
 * pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightActionsFinishListener implements DialogInterface.OnClickListener {
	
	final FightActions actions;
	
	FightActionsFinishListener(FightActions actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		actions.finish();
	}

}
