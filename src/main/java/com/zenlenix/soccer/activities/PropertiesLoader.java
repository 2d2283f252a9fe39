package com.zenlenix.soccer.activities;

/**
 * Background thread that loads the properties at the given scroll position and posts
 * the update runnable unless the activity was stopped, cancelled or failed.
 */
class PropertiesLoader extends Thread {

    final Properties owner;
    private final int scrollPosition;

    PropertiesLoader(Properties owner, int scrollPosition) {
        this.owner = owner;
        this.scrollPosition = scrollPosition;
    }

    @Override
    public void run() {
        try {
            // If loadPropertyAt throws, the flag check is skipped and no update runnable is
            // posted.
            Properties.loadPropertyAt(owner, scrollPosition);
            // Flags are read after the load, so a stop during it drops the update.
            if (!owner.stopped && !owner.cancelled && !owner.failed) {
                owner.mainHandler.post(owner.updateRunnable);
            }
        } catch (Exception e) {
        }
    }
}
