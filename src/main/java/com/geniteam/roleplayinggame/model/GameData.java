package com.geniteam.roleplayinggame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The changes not yet sent to the server (sw_syncRequest). A fresh instance has none; setPending,
 * setJobStatus and a logout mark it pending, and a successful sync replaces it with a fresh one.
 */
public class GameData implements Serializable {
	private boolean pending, loggingOut;
	private int energy, stamina, health, experience, syncedValue, jobsDone, energyGained, levelUpBonus,
			bonusCount, actionType, itemCount;
	private double income, upkeep, cash, netCash, earnings;
	private long totalTime, itemId, propertyId;
	private List<ItemRecord> itemRecords = new ArrayList<ItemRecord>();
	private JobStats jobStats = new JobStats();

	public boolean isPending() { return pending; }
	public boolean isDirty() { return pending; }
	public boolean hasPendingChanges() { return pending; }
	public boolean hasPendingData() { return pending; }
	public void setPending(boolean pending) { this.pending = pending; }
	public void setJobStatus(boolean pending) { this.pending = pending; }
	/** Marks the record as a logout, which the next sync carries. */
	public void setLoggingOut(boolean loggingOut) { this.loggingOut = loggingOut; pending |= loggingOut; }
	/** 1 production, 7 logout. */
	public void setActionType(int actionType) { this.actionType = actionType; }

	public void setEnergy(int energy) { this.energy = energy; }
	public void setStamina(int stamina) { this.stamina = stamina; }
	public void setHealth(int health) { this.health = health; }
	public void setExperience(int experience) { this.experience = experience; }
	public void setSyncedValue(int syncedValue) { this.syncedValue = syncedValue; }
	public void setIncome(double income) { this.income = income; }
	public void setUpkeep(double upkeep) { this.upkeep = upkeep; }

	/** The cash change since the last sync. */
	public double getCash() { return cash; }
	public double getCashBalance() { return cash; }
	public void setCash(double cash) { this.cash = cash; }
	public void setCashBalance(double cash) { this.cash = cash; }
	/** The cash spent on items since the last sync. */
	public double getNetCash() { return netCash; }
	public double getCashDelta() { return netCash; }
	public void setNetCash(double netCash) { this.netCash = netCash; }
	public void setCashDelta(double netCash) { this.netCash = netCash; }
	/** Cash earned by jobs. */
	public double getEarnings() { return earnings; }
	public void setEarnings(double earnings) { this.earnings = earnings; }

	public long getTotalTime() { return totalTime; }
	public void setTotalTime(long totalTime) { this.totalTime = totalTime; }
	public void setJobsDone(int jobsDone) { this.jobsDone = jobsDone; }
	public int getEnergyGained() { return energyGained; }
	public void setEnergyGained(int energyGained) { this.energyGained = energyGained; }
	public int getLevelUpBonus() { return levelUpBonus; }
	public void setLevelUpBonus(int levelUpBonus) { this.levelUpBonus = levelUpBonus; }
	public int getBonusCount() { return bonusCount; }
	public void setBonusCount(int bonusCount) { this.bonusCount = bonusCount; }

	public List<ItemRecord> getItemRecords() { return itemRecords; }
	public void addItemRecord(ItemRecord record) { itemRecords.add(record); }
	public JobStats getJobStats() { return jobStats; }
	public void setJobStats(JobStats jobStats) { this.jobStats = jobStats; }

	/** The item and factory of a production. */
	public void setItemId(long itemId) { this.itemId = itemId; }
	public void setItemCount(int itemCount) { this.itemCount = itemCount; }
	public void setPropertyId(long propertyId) { this.propertyId = propertyId; }
}
