package com.geniteam.roleplayinggame.model;

/** A news row about another gang (id, title its name); a type above 0 gives it action buttons, 10 is a special row. */
public class NewsItem {
	private long id;
	private int type;
	private String title, detail;
	private double bounty;

	public long getId() { return id; }
	public int getType() { return type; }
	public String getTitle() { return title; }
	public String getDetail() { return detail; }
	/** The price of a bounty on the gang the item is about. */
	public double getBounty() { return bounty; }
}
