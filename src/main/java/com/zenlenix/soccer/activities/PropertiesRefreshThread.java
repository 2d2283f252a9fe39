package com.zenlenix.soccer.activities;

/**
 * Background thread that saves the data and then posts the save runnable.
 */
class PropertiesRefreshThread extends Thread {

    final Properties owner;

    PropertiesRefreshThread(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.saveData();
        // Posted after saveData returns, with no stopped, cancelled or failed check.
        owner.saveHandler.post(owner.saveRunnable);
    }
}
