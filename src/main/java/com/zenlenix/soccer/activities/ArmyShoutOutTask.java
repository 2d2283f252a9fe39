/*
 * Runnable that sends the shout-out first and then updates the shout-out views.
 */
package com.zenlenix.soccer.activities;

class ArmyShoutOutTask implements Runnable {

    final ArmyShoutOut armyShoutOut;

    ArmyShoutOutTask(ArmyShoutOut a) {
        armyShoutOut = a;
    }

    @Override
    public void run() {
        armyShoutOut.sendShout();
        armyShoutOut.updateShoutOutViews();
    }
}
