package com.zenlenix.soccer.activities;

class GodfatherIconThread extends Thread {
    final Godfather owner;

   GodfatherIconThread(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadGodfatherOffers();
        // offersLoadedRunnable is posted only if the screen has not exited, paused or stopped.
        if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
            this.owner.delayHandler.post(this.owner.offersLoadedRunnable);
        }
    }
}
