package com.zenlenix.soccer.activities;

/**
 * Background sender thread that posts the shout out and schedules the
 * update task unless the activity is exiting, paused or needs a refresh.
 */
class PostShoutOutArmySender extends Thread {

    final PostShoutOutArmy owner;
    private final String text;

    PostShoutOutArmySender(PostShoutOutArmy owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.postShout(text);
        // The shout out is posted regardless; only the follow-up update is dropped when any flag
        // is set.
        if (!owner.exiting && !owner.wasPaused && !owner.needsRefresh) {
            owner.resultHandler.post(owner.updater);
        }
    }
}
