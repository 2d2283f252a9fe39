/*
 * Groups the job totals since the last sync with one JobRecord per job; GameData holds an
 * instance, and a fresh GameData starts with an empty one, so a sync that replaces GameData resets
 * both.
 */
package com.geniteam.roleplayinggame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Totals of the jobs done since the last sync, and one record per job. */
public class JobStats implements Serializable {
	/**
	 * The list has no setter, so records are added through the returned list; the totals are
	 * separate fields that callers update themselves.
	 */
	private List<JobRecord> jobRecords = new ArrayList<JobRecord>();
	private double totalCash;
	private int jobCount, energyUsed, expGained;

	public List<JobRecord> getJobRecords() { return jobRecords; }
	public double getTotalCash() { return totalCash; }
	public void setTotalCash(double totalCash) { this.totalCash = totalCash; }
	public int getJobCount() { return jobCount; }
	public void setJobCount(int jobCount) { this.jobCount = jobCount; }
	public int getEnergyUsed() { return energyUsed; }
	public void setEnergyUsed(int energyUsed) { this.energyUsed = energyUsed; }
	public int getExpGained() { return expGained; }
	public void setExpGained(int expGained) { this.expGained = expGained; }
}
