package com.zenlenix.soccer.activities;

/**
 * Background thread that loads the property at the given index and posts
 * the update runnable unless the activity was stopped, cancelled or failed.
 */
class PropertiesLoader extends Thread {

    final Properties owner;
    private final int index;

    PropertiesLoader(Properties owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // If loadPropertyAt throws, the flag check is skipped and no update runnable is
            // posted.
            Properties.loadPropertyAt(owner, index);
            // Flags are read after the load, so a stop during it drops the update.
            if (!owner.stopped && !owner.cancelled && !owner.failed) {
                owner.mainHandler.post(owner.updateRunnable);
            }
        } catch (Exception e) {
        }
    }
}
