package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.GameItem;

/**
 * Loads an entry, waits half a second and then posts the reload runnable
 * unless the activity was stopped, cancelled or failed.
 */
class PropertiesDelayedLoader extends Thread {

    final Properties owner;
    private final GameItem item;
    private final int count;
    private final int action;

    PropertiesDelayedLoader(Properties owner, GameItem item,
                            int count, int action) {
        this.owner = owner;
        this.item = item;
        this.count = count;
        this.action = action;
    }

    @Override
    public void run() {
        Properties.loadEntry(owner, item, count, action, true);
        try {
            // The pause comes after the load, so the reload is posted at least 500 ms after
            // loadEntry returns.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        // Flags are read after the pause, so a stop during it still drops the reload.
        if (!owner.stopped && !owner.cancelled && !owner.failed) {
            owner.refreshHandler.post(owner.reloadRunnable);
        }
    }
}
