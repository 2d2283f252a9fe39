/*
 * Dialog button handler whose onClick performs no action of its own.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightNoopListener implements DialogInterface.OnClickListener {
	
	@SuppressWarnings("unused")
	final Fight fight;
	
	FightNoopListener(Fight fight) {
		this.fight = fight;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//NOOP
	}

}
