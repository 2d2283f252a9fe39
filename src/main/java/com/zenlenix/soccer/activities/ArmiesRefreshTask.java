/*
 * Runnable that refreshes the owner's list and then its header, in that order, each time it is
 * posted.
 */
package com.zenlenix.soccer.activities;

class ArmiesRefreshTask implements Runnable {
    final ArmiesList owner;

   ArmiesRefreshTask(ArmiesList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshList();
        this.owner.refreshHeader();
    }
}
