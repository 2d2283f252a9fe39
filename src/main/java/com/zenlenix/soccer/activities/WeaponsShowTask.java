/*
 * Runnable that passes owner.pendingItem, read when the task runs, to handleTradeResult.
 */
package com.zenlenix.soccer.activities;

class WeaponsShowTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsShowTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handleTradeResult(owner.pendingItem);
    }
}
