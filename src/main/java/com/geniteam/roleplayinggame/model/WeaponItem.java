package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/**
 * An item a gang can own or buy: weapon, armour, vehicle, animal, consumable or mercenary. For
 * owned and shop items the count (and the ownedCount of a shop item) is the number owned; for an
 * item a job requires it is the number required and ownedCount the number owned. Every Weapon is
 * one; the Godfather screen creates plain WeaponItems for its inventory.
 */
public class WeaponItem implements Serializable {
	private long id;
	private String name, description, image, packageName;
	private int type, level, attack, defense, requiredLevel, rpPrice;
	private double price, upkeep;
	private int count, ownedCount, purchased, state;
	private boolean available, unlocked, requiresApp;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public void setItemId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getAttack() { return attack; }
	public void setAttack(int attack) { this.attack = attack; }
	public int getDefense() { return defense; }
	public int getDefence() { return defense; }
	public void setDefence(int defense) { this.defense = defense; }
	public int getRequiredLevel() { return requiredLevel; }

	/** The image key handed to the image loaders. */
	public String getImage() { return image; }
	public String getImageId() { return image; }
	public String getImageKey() { return image; }
	public String getImageName() { return image; }
	public String getImagePath() { return image; }
	/** Package of the app that must be installed before this item can be had. */
	public String getPackageName() { return packageName; }
	public boolean requiresApp() { return requiresApp; }

	/** Cash price of one item. */
	public double getPrice() { return price; }
	public double getCost() { return price; }
	/** Upkeep of one item. */
	public double getUpkeep() { return upkeep; }
	public double getIncome() { return upkeep; }
	/** Respect-point price; 0 when the item is paid with cash. */
	public int getRpPrice() { return rpPrice; }
	public int getPointsPrice() { return rpPrice; }
	public int getPremiumPrice() { return rpPrice; }
	public void setRespectPoints(int rpPrice) { this.rpPrice = rpPrice; }

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getOwned() { return count; }
	public int getQuantity() { return count; }
	public void setQuantity(int count) { this.count = count; }
	public void setOwnedQuantity(int count) { this.count = count; }
	/** Adds to the owned count; a negative amount is a sale. */
	public void addOwned(int amount) { count += amount; }
	public void consumeCount(int amount) { count -= amount; }
	public int getOwnedCount() { return ownedCount; }
	public void setOwnedCount(int ownedCount) { this.ownedCount = ownedCount; }
	public void consumeOwnedCount(int amount) { ownedCount -= amount; }
	/** 1 once a job item has dropped, after which it can also be bought. */
	public int getPurchased() { return purchased; }
	public void setPurchased(int purchased) { this.purchased = purchased; }
	public void setDropped(int purchased) { this.purchased = purchased; }

	/** Factory state: 0 available, 1 producing, 2 ready. */
	public int getState() { return state; }
	public int getStatus() { return state; }
	public void setState(int state) { this.state = state; }
	public boolean isAvailable() { return available; }
	public boolean isActive() { return available; }
	public boolean isUnlocked() { return unlocked; }
}
