/*
 * Runnable that calls hitlist.showGfOfferResult and nothing else when it runs.
 */
package com.zenlenix.soccer.activities;

class HitlistStepTask implements Runnable {

    final Hitlist hitlist;

    HitlistStepTask(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void run() {
        hitlist.showGfOfferResult();
    }
}
