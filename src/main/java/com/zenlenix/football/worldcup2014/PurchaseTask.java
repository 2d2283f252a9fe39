package com.zenlenix.football.worldcup2014;

import android.content.Context;

import net.robotmedia.billing.BillingController;

/** The billing settings RPGSApplication hands to BillingController. This build holds no store key. */
public class PurchaseTask implements BillingController.IConfiguration {

	public PurchaseTask(Context context) {
	}
}
