package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Discard in MyTeam's leave dialog: closes the screen without sending the changes.
 */
class DiscardOnExitListener implements DialogInterface.OnClickListener {

	final MyTeam owner;

	DiscardOnExitListener(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
