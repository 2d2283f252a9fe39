package com.zenlenix.soccer.activities;

/**
 * Shows the result of an army shout out.
 */
class PostShoutOutArmyUpdater implements Runnable {

    final PostShoutOutArmy owner;

    PostShoutOutArmyUpdater(PostShoutOutArmy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wrapper that lets showResult be posted or run as a Runnable.
        owner.showResult();
    }
}
