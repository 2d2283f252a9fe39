package com.zenlenix.soccer.activities;

class GodfatherEventThread extends Thread {
    final Godfather owner;
    private final String name;

   GodfatherEventThread(Godfather owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        this.owner.changeFriendCode(this.name, 173);
        // Same guard as the other loaders: no result is posted once the screen exited, paused or
        // stopped.
        if (!this.owner.exitRequested && !this.owner.wasPaused && !this.owner.wasStopped) {
            this.owner.delayHandler.post(this.owner.availResultRunnable);
        }
    }
}
