package com.geniteam.roleplayinggame.model;

/** A tool of a weapon factory. Its id (1 to 5) is also its type and its request code. */
public class FactoryPart {
	private int id, count, maxCount, respectPoints, status;
	private String name;

	public int getId() { return id; }
	public int getType() { return id; }
	public int getCode() { return id; }
	public String getName() { return name; }
	public int getCount() { return count; }
	public int getCurrentCount() { return count; }
	public void setCurrentCount(int count) { this.count = count; }
	public int getMaxCount() { return maxCount; }
	/** Respect points it costs to fill the part up. */
	public int getRespectPoints() { return respectPoints; }
	public int getRespectPointCost() { return respectPoints; }
	public int getBuyCost() { return respectPoints; }
	public int getBuyAmount() { return maxCount - count; }
	/** 0 while the factory lacks the part. */
	public int getStatus() { return status; }
}
