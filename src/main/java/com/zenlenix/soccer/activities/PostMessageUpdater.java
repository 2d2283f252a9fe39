/*
 * Runnable wrapper that calls the owner's showResult on whatever thread runs or receives it.
 */
package com.zenlenix.soccer.activities;

/**
 * Shows the result.
 */
class PostMessageUpdater implements Runnable {

    final PostMessage owner;

    PostMessageUpdater(PostMessage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showResult();
    }
}
