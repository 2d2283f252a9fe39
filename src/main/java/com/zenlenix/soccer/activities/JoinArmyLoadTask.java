/*
 * Runnable that calls joinArmy.loadArmy and nothing else when it runs.
 */
package com.zenlenix.soccer.activities;

class JoinArmyLoadTask implements Runnable {

    final JoinArmy joinArmy;

    JoinArmyLoadTask(JoinArmy ja) {
        joinArmy = ja;
    }

    @Override
    public void run() {
        joinArmy.loadArmy();
    }
}
