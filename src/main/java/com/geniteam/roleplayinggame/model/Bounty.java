package com.geniteam.roleplayinggame.model;

/** A bounty on the hitlist. */
public class Bounty {
	private long targetId;
	private String fighterName, payerName, date;
	private double amount;

	/** The gang the bounty is on. */
	public long getTargetId() { return targetId; }
	public String getFighterName() { return fighterName; }
	public String getPayerName() { return payerName; }
	public double getAmount() { return amount; }
	public String getDate() { return date; }
}
