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
        owner.saveOptionsToServer();
        // Posted after saveOptionsToServer returns, with no exiting, paused or reload check.
        owner.uiHandler.post(owner.loadResultRunnable);
    }
}
