package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** A promotional or consumable item sold for respect points. */
public class PromoItem implements Serializable {
	private long itemId;
	private int offerId, type, quantity, attack, defence, respectPoints;
	private String name, description, key;

	/** Id of the item it grants. */
	public long getItemId() { return itemId; }
	public long getId() { return itemId; }
	/** Id of the offer it is sold under. */
	public int getOfferId() { return offerId; }
	/** 4 job item, 10 attacker, 11 defender, 12 black market. */
	public int getType() { return type; }
	public int getItemType() { return type; }
	public String getName() { return name; }
	public int getQuantity() { return quantity; }
	public int getCount() { return quantity; }
	public int getAttack() { return attack; }
	public int getDefence() { return defence; }
	public String getDescription() { return description; }
	public String getMessage() { return description; }
	public int getRespectPoints() { return respectPoints; }
	public int getPoints() { return respectPoints; }
	/** The image key. */
	public String getKey() { return key; }
	public String getImageId() { return key; }
}
