package com.zenlenix.soccer.activities;

/**
 * ShoutOutRefreshThread - background thread for shoutout data refresh
 */
class ShoutOutRefreshThread extends Thread {
    /** Parent activity reference */
    final ShoutOut owner;

    ShoutOutRefreshThread(ShoutOut owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refreshData();
        // Posts refreshRunnable unconditionally, even if the activity has since paused or stopped.
        owner.mainHandler.post(owner.refreshRunnable);
    }
}
