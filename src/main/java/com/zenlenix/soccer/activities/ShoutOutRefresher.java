package com.zenlenix.soccer.activities;

/**
 * Loads the shout out data and updates the views.
 */
class ShoutOutRefresher implements Runnable {

    final ShoutOut owner;

    ShoutOutRefresher(ShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Data is loaded before the views are updated from it.
        owner.loadData();
        owner.updateViews();
    }
}
