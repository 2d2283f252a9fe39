package com.geniteam.roleplayinggame.model;

/** A Facebook friend who can be invited to the gang. */
public class Friend {
	private long id;
	private String name, imageKey;
	private boolean gangMember, requestSent;

	public long getId() { return id; }
	public String getName() { return name; }
	public String getImageKey() { return imageKey; }
	/** Whether the friend already plays in the player's gang. */
	public boolean isGangMember() { return gangMember; }
	public void setSelected(boolean gangMember) { this.gangMember = gangMember; }
	public boolean isRequestSent() { return requestSent; }
	public void setInvited(boolean requestSent) { this.requestSent = requestSent; }
}
