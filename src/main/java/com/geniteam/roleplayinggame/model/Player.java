package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** A football player of a squad, or one on the transfer market. */
public class Player implements Serializable {
	private long id;
	private String name, club, imageUrl;
	private Position position;
	private int slot, rpCost, attack, defense, rating;
	private double salary, transferCost;

	public long getId() { return id; }
	public String getName() { return name; }
	public String getClub() { return club; }
	public String getClubName() { return club; }
	/** The club logo's URL. */
	public String getImageUrl() { return imageUrl; }
	public Position getPosition() { return position; }
	/** Line-up slot, 1 (keeper) to 11. */
	public int getSlot() { return slot; }
	public void setSlot(int slot) { this.slot = slot; }
	public double getSalary() { return salary; }
	public double getTransferCost() { return transferCost; }
	public double getCost() { return transferCost; }
	/** Price in respect points; 0 when the player is bought with cash. */
	public int getRpCost() { return rpCost; }
	public int getRewardPoints() { return rpCost; }
	public int getAttack() { return attack; }
	public int getDefense() { return defense; }
	public int getRating() { return rating; }
}
