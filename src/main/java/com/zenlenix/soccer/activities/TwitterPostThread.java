/*
 * Background thread that calls TwitterDialog.postStatus, sets isPosting when it returns true, and
 * posts TwitterPostResultTask to the dialog's handler.
 */
package com.zenlenix.soccer.activities;

class TwitterPostThread extends Thread {
    final TwitterDialog owner;

    TwitterPostThread(TwitterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.postStatus()) {
                owner.isPosting = true;
            }
            // If postStatus throws, this post is skipped and no result dialog appears.
            owner.handler.post(new TwitterPostResultTask(this));

        } catch (Exception ignored) {

        }
    }
}
