/*
 * Runnable wrapper that calls the owner's showResult, so it can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

/**
 * Shows the post result.
 */
class PostShoutOutUpdater implements Runnable {

    final PostShoutOut owner;

    PostShoutOutUpdater(PostShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showResult();
    }
}
