package com.zenlenix.soccer.activities;

/**
 * Background thread that sends the message and posts the update
 * task unless the activity is exiting, paused or needs a refresh.
 */
class PostMessageSender extends Thread {

    final PostMessage owner;
    private final String text;

    PostMessageSender(PostMessage owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.sendMessage(text);
        // The message is sent regardless; only the follow-up update is dropped when any flag is
        // set.
        if (!owner.exiting && !owner.wasPaused && !owner.needsRefresh) {
            owner.uiHandler.post(owner.updateTask);
        }
    }
}
