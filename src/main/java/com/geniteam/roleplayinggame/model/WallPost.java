/*
 * Holds a wall post's id, owner id, title and detail, which this class exposes only through
 * getters.
 */
package com.geniteam.roleplayinggame.model;

/** A post on a gang's wall. */
public class WallPost {
	private long id, ownerId;
	private String title, detail;

	public long getId() { return id; }
	public long getOwnerId() { return ownerId; }
	public String getTitle() { return title; }
	public String getDetail() { return detail; }
}
