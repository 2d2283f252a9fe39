package com.zenlenix.soccer.activities;

/**
 * Loader thread: loads everything and posts the finish runnable unless the
 * activity was stopped, cancelled or failed.
 */
class PropertiesRunnerThread extends Thread {

    final Properties owner;

    PropertiesRunnerThread(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadAll();
        // Flags are read after loadAll returns; any one set drops the finish runnable.
        if (!owner.stopped && !owner.cancelled && !owner.failed) {
            owner.refreshHandler.post(owner.finishRunnable);
        }
    }
}
