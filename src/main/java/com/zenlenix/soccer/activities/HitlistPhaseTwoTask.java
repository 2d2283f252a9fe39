/*
 * Runnable whose only action is calling handleAttackResponse on the Hitlist it was built with.
 */
package com.zenlenix.soccer.activities;

class HitlistPhaseTwoTask implements Runnable {

    final Hitlist hitlist;

    HitlistPhaseTwoTask(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.handleAttackResponse();
    }
}
