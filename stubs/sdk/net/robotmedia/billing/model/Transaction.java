// Stand-in for the robotmedia billing library's transaction model (not served in this form by any registry).
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState {
		PURCHASED
	}
}
