/*
 * Runnable that calls loadProperties(true) on the dialog, so that call can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

class GangInfoReloadTask implements Runnable {
    final GangInfoDialog owner;

   GangInfoReloadTask(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadProperties(true);
    }
}
