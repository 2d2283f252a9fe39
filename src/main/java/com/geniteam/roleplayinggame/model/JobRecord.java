/*
 * Plain serializable counters for one job, kept as elements of JobStats' record list, with no
 * logic beyond storing and returning values.
 */
package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** What one job gave since the last sync. */
public class JobRecord implements Serializable {
	/**
	 * Each field starts at 0 and changes only through its own setter.
	 */
	private int jobId, count, energyUsed, expGained;
	private double cash;

	public int getJobId() { return jobId; }
	public void setJobId(int jobId) { this.jobId = jobId; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public double getCash() { return cash; }
	public void setCash(double cash) { this.cash = cash; }
	public int getEnergyUsed() { return energyUsed; }
	public void setEnergyUsed(int energyUsed) { this.energyUsed = energyUsed; }
	public int getExpGained() { return expGained; }
	public void setExpGained(int expGained) { this.expGained = expGained; }
}
