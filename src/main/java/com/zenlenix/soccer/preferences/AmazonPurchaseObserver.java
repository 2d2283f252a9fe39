package com.zenlenix.soccer.preferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.zenlenix.soccer.activities.DashBoard;

import net.robotmedia.billing.request.ResponseCode;

/**
 * Hands the Amazon store's answers to DashBoard as Google's billing observer does: the response,
 * then a completed purchase to the server report (Amazon signs nothing, so the signature is "").
 */
public class AmazonPurchaseObserver extends BasePurchasingObserver {
	private final DashBoard board;

	public AmazonPurchaseObserver(DashBoard board) {
		super(board);
		this.board = board;
	}

	@Override
	public void onPurchaseResponse(String sku, boolean purchased, String orderId, String receipt) {
		board.onPurchaseResponse(sku, purchased ? ResponseCode.RESULT_OK : ResponseCode.RESULT_ERROR);
		if (purchased)
			board.onPurchaseData(sku, orderId, receipt, "");
	}
}
