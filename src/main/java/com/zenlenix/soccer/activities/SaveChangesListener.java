package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Save in MyTeam's dialog before leaving for another screen: sends the pending changes. The
 * screen stays to show the result; with nothing pending the next tap leaves.
 */
class SaveChangesListener implements DialogInterface.OnClickListener {

	final MyTeam owner;

	SaveChangesListener(MyTeam owner, Byte navTarget) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.validateAndSave();
	}
}
