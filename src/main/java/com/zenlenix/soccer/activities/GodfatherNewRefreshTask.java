/*
 * Runnable that populates the owner's views and discards any exception, so a failed populate does
 * not escape run.
 */
package com.zenlenix.soccer.activities;

class GodfatherNewRefreshTask implements Runnable {
    final GodfatherNew owner;

   GodfatherNewRefreshTask(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.populateViews();
        } catch (Exception e) {
        }
    }
}
