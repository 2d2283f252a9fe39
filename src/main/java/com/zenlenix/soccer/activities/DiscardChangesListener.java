package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Discard in MyTeam's dialog before leaving: drops the pending changes and goes to the target.
 */
class DiscardChangesListener implements DialogInterface.OnClickListener {

	final MyTeam owner;
	private final Byte navTarget;

	DiscardChangesListener(MyTeam owner, Byte navTarget) {
		this.owner = owner;
		this.navTarget = navTarget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.boughtPlayers = null;
		owner.soldPlayers = null;
		owner.navigateAway(navTarget);
	}
}
