/*
 * Runnable that calls onResetAccountResult on the dialog, so the call can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

class GangInfoRefreshTask implements Runnable {
    final GangInfoDialog owner;

   GangInfoRefreshTask(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.onResetAccountResult();
    }
}
