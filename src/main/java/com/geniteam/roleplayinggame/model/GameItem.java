package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** A property a gang can buy and own. */
public class GameItem implements Serializable {
	private long id;
	private String name, key;
	private PropertyType propertyType;
	private boolean active;
	private double income, price;
	private int count;

	public long getId() { return id; }
	public String getName() { return name; }
	/** The image key. */
	public String getKey() { return key; }
	public String getImageName() { return key; }
	public PropertyType getPropertyType() { return propertyType; }
	/** Whether it can be bought now. */
	public boolean isActive() { return active; }
	public double getIncome() { return income; }
	public double getPrice() { return price; }
	/** Number owned. */
	public int getCount() { return count; }
	public int getQuantity() { return count; }
	public void setCount(int count) { this.count = count; }
}
