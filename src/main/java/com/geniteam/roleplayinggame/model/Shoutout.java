package com.geniteam.roleplayinggame.model;

/** A shout-out posted by a gang. */
public class Shoutout {
	private int senderId;
	private String time, title, detail, url, screenName;
	private double bounty;

	public String getTime() { return time; }
	public String getTitle() { return title; }
	public String getDetail() { return detail; }
	/** 0 when there is no sender to answer. */
	public int getSenderId() { return senderId; }
	/** A link to open, or "". */
	public String getUrl() { return url; }
	/** "Nothing" when there is none. */
	public String getScreenName() { return screenName; }
	/** The price of a bounty on the sender. */
	public double getBounty() { return bounty; }
}
