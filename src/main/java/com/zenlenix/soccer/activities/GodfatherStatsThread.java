package com.zenlenix.soccer.activities;

class GodfatherStatsThread extends Thread {
    final Godfather owner;
    private final String name;

   GodfatherStatsThread(Godfather owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        this.owner.changeGangName(this.name, 9);
        // The result is posted only if the screen has not exited, paused or stopped meanwhile.
        if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
            this.owner.delayHandler.post(this.owner.availResultRunnable);
        }
    }
}
