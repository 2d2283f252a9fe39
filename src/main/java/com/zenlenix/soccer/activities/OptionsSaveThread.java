package com.zenlenix.soccer.activities;

/**
 * Background thread that saves the settings and then posts the update runnable.
 */
class OptionsSaveThread extends Thread {

    final Options owner;

    OptionsSaveThread(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.saveSettings();
        // Posted after saveSettings returns, with no stopped, cancelled or failed check.
        owner.mainHandler.post(owner.updateRunnable);
    }
}
