package com.geniteam.roleplayinggame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Godfather offer, paid with respect points. Its id is the offer's type code (1 weapon, 2 cash,
 * 3 gangsters, 4 energy, ...); type 5 marks a bundle whose items are offers themselves.
 */
public class Offer implements Serializable {
	private long id;
	private int type, respectPoints;
	private String name, description, discountText;
	private boolean discount;
	private Weapon weapon;
	private PromoItem promoItem;
	private List<Offer> items = new ArrayList<Offer>();

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getOfferType() { return id; }
	public int getType() { return type; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getMessage() { return description; }
	/** Price in respect points. */
	public int getRespectPoints() { return respectPoints; }
	public int getPoints() { return respectPoints; }
	public int getCost() { return respectPoints; }
	public boolean hasDiscount() { return discount; }
	/** "Nothing" when there is no discount. */
	public String getDiscountText() { return discountText; }
	/** The weapon the offer grants, or null. */
	public Weapon getWeapon() { return weapon; }
	/** The promo item the offer grants, or null. */
	public PromoItem getPromoItem() { return promoItem; }
	public List<Offer> getItems() { return items; }
}
