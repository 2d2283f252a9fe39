/*
 * Runnable that dismisses the sync progress dialog if one exists and then shows the purchase
 * result. A failed dismiss is swallowed so that showPurchaseResult still runs.
 */
package com.zenlenix.soccer.activities;

class DashBoardDismissRunnable implements Runnable {
    final DashBoard board;

    DashBoardDismissRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        try {
            if (board.syncProgressDialog != null) {
                board.syncProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        board.showPurchaseResult();
    }
}
