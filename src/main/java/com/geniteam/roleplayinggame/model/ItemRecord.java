package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** A change to one owned item, kept for the next sync. */
public class ItemRecord implements Serializable {
	private long itemId;
	private int amount, quantity, owned, consumed, count;

	public long getItemId() { return itemId; }
	public void setItemId(long itemId) { this.itemId = itemId; }
	/** Number bought in a job screen, or dropped by a job. */
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	/** Number traded in the shop; negative for a sale. */
	public void setQuantity(int quantity) { this.quantity = quantity; }
	/** Number owned before the trade. */
	public void setOwned(int owned) { this.owned = owned; }
	/** Number used up by a job. */
	public void setConsumed(int consumed) { this.consumed = consumed; }
	public void setConsumedAmount(int consumed) { this.consumed = consumed; }
	/** Number produced in a factory. */
	public void setCount(int count) { this.count = count; }
}
