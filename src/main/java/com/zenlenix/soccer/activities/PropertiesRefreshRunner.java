package com.zenlenix.soccer.activities;

/**
 * Reloads the list with the pending entries.
 */
class PropertiesRefreshRunner implements Runnable {

    final Properties owner;

    PropertiesRefreshRunner(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads pendingList when this runs, not when it was posted.
        Properties.reloadList(owner, owner.pendingList);
    }
}
