/*
 * Runnable that reloads the friend code and then updates the view, so the view shows the freshly
 * loaded code.
 */
package com.zenlenix.soccer.activities;

class GangCodeRefreshTask implements Runnable {
    final GangFriendCodeDialog owner;

   GangCodeRefreshTask(GangFriendCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadFriendCode();
        this.owner.updateView();
    }
}
