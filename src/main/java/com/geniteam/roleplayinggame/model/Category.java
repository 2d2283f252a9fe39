package com.geniteam.roleplayinggame.model;

import java.util.ArrayList;
import java.util.List;

/** A category of Godfather offers. */
public class Category {
	private int id;
	private String name, discountText;
	private boolean discount;
	private List<OfferItem> items = new ArrayList<OfferItem>();

	public int getId() { return id; }
	public String getName() { return name; }
	public boolean hasDiscount() { return discount; }
	/** "Nothing" when there is no discount. */
	public String getDiscountText() { return discountText; }
	public List<OfferItem> getItems() { return items; }
}
