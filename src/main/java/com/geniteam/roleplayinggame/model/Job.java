package com.geniteam.roleplayinggame.model;

import java.util.ArrayList;
import java.util.List;

/** A job the gang can do for cash and experience. */
public class Job {
	private long id;
	private String name;
	private double cashReward;
	private int duration, energyCost, requiredGangMembers, requiredLevel;
	private List<Weapon> requiredWeapons = new ArrayList<Weapon>();
	private Weapon rewardWeapon;
	private boolean available;

	public long getId() { return id; }
	public String getName() { return name; }
	public double getCashReward() { return cashReward; }
	/** Also the experience the job gives. */
	public int getDuration() { return duration; }
	public int getEnergyCost() { return energyCost; }
	public int getRequiredGangMembers() { return requiredGangMembers; }
	public int getRequiredLevel() { return requiredLevel; }
	/** Items the job needs; each one's count is the number needed. Never null. */
	public List<Weapon> getRequiredWeapons() { return requiredWeapons; }
	public List getRequiredItems() { return requiredWeapons; }
	public boolean noWeaponsNeeded() { return requiredWeapons.isEmpty(); }
	/** The item the job may drop, or null; its count is the drop chance in percent. */
	public Weapon getRewardWeapon() { return rewardWeapon; }
	public void setRewardWeapon(Weapon rewardWeapon) { this.rewardWeapon = rewardWeapon; }
	public void setAvailable(boolean available) { this.available = available; }
}
