/*
 * Runnable that refreshes the JoinArmy members first and then updates its views.
 */
package com.zenlenix.soccer.activities;

class JoinArmyRefreshTask implements Runnable {

    final JoinArmy joinArmy;

    JoinArmyRefreshTask(JoinArmy ja) {
        joinArmy = ja;
    }

    @Override
    public void run() {
        joinArmy.refreshMembers();
        joinArmy.updateViews();
    }
}
