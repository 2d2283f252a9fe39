package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Save in MyTeam's leave dialog: sends the pending team changes.
 */
class SaveOnExitListener implements DialogInterface.OnClickListener {

	final MyTeam owner;

	SaveOnExitListener(MyTeam owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.validateAndSave();
	}
}
