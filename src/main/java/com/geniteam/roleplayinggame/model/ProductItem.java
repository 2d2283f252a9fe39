package com.geniteam.roleplayinggame.model;

/** An in-app product: respect points bought from the store, or paid with respect points. */
public class ProductItem {
	private String productId;
	private int respectPoints;
	private double price;

	public String getProductId() { return productId; }
	/** The respect-point price; 0 when it is bought from the store. */
	public int getRespectPoints() { return respectPoints; }
	public double getPrice() { return price; }
}
