/*
 * Billing callbacks forwarded to DashBoard. The support check sets billingSupported and logs the
 * value. Purchase-state changes reach onPurchaseData only when the state is PURCHASED. Purchase
 * request responses go to onPurchaseResponse.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.util.Log;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;
import net.robotmedia.billing.request.ResponseCode;

class DashBoardBillingObserver extends AbstractBillingObserver {
    final DashBoard board;

    DashBoardBillingObserver(DashBoard board, Activity activity) {
        super(activity);
        this.board = board;
    }

    public void onBillingChecked(boolean supported) {
        board.billingSupported = supported;
        Log.i("InAppPurchase", "billingSupported: " + supported);
    }

    public void onPurchaseStateChanged(String item, PurchaseState state, String orderId, String extra, String sign) {
        // Any state other than PURCHASED is ignored here.
        if (state.equals(PurchaseState.PURCHASED)) {
            board.onPurchaseData(item, orderId, extra, sign);
        }
    }

    public void onRequestPurchaseResponse(String item, ResponseCode arg1) {
        // An exception from the dashboard handler is swallowed, so it does not propagate into the
        // billing library's callback.
        try {
            board.onPurchaseResponse(item, arg1);
        } catch (Exception e) {
        }
    }
}
