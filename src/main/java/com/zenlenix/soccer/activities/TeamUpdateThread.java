package com.zenlenix.soccer.activities;

/**
 * Sends the encoded team changes, then shows the result.
 */
class TeamUpdateThread extends Thread {

	final MyTeam owner;
	private final String updateXml;

	TeamUpdateThread(MyTeam owner, String updateXml) {
		this.owner = owner;
		this.updateXml = updateXml;
	}

	@Override
	public void run() {
		owner.sendTeamUpdate(updateXml);
		owner.uiHandler.post(owner.statsTask);
	}
}
