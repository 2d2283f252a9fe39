package com.zenlenix.soccer.activities;

/**
 * Fetches properties on its own thread, then posts propertiesUpdater to mainHandler only if the
 * dialog is not closing.
 */
class GangInfoLoadThread extends Thread {
    final GangInfoDialog owner;

   GangInfoLoadThread(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fetchProperties();
        if (!this.owner.closing) {
            this.owner.mainHandler.post(this.owner.propertiesUpdater);
        }
    }
}
