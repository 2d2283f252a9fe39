package com.geniteam.roleplayinggame.model;

/** A news row; a type above 0 gives it action buttons, 10 is a special row. */
public class NewsItem {
	private long id;
	private int type;
	private String title, detail;

	public long getId() { return id; }
	public int getType() { return type; }
	public String getTitle() { return title; }
	public String getDetail() { return detail; }
}
