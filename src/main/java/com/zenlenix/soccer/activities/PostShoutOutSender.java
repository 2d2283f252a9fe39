package com.zenlenix.soccer.activities;

/**
 * Background sender thread. Posts the shout out and then schedules the
 * update task unless the activity is exiting, paused or needs a refresh.
 */
class PostShoutOutSender extends Thread {

    final PostShoutOut owner;
    private final String text;

    PostShoutOutSender(PostShoutOut owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.postShout(text);
        // The shout out is posted regardless; only the follow-up update is dropped when any flag
        // is set.
        if (!owner.exiting && !owner.wasPaused && !owner.needsRefresh) {
            owner.pollHandler.post(owner.updateTask);
        }
    }
}
