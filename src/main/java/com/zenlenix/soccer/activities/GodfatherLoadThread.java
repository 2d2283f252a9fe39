package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.core.ImageLoader;

class GodfatherLoadThread extends Thread {
    final Godfather owner;
    private final String key;

   GodfatherLoadThread(Godfather owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            this.owner.weaponDrawable = ImageLoader.loadDrawable(this.key);
            // weaponDrawable is always assigned, but weaponImageRunnable is posted only if not
            // exited, paused or stopped; failures are swallowed.
            if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
                this.owner.delayHandler.post(this.owner.weaponImageRunnable);
            }
        } catch (Exception e) {
        }
    }
}
