/*
 * Background thread that sends the create-army request and then posts createTask to the handler,
 * but only if the screen has not been backed out of, paused or stopped meanwhile.
 */
package com.zenlenix.soccer.activities;

class CreateArmyUpdateThread extends Thread {
    final CreateArmy army;

    CreateArmyUpdateThread(CreateArmy a) {
        army = a;
    }

    @Override
    public void run() {
        army.sendCreateArmyRequest();
        if (army.backPressed || army.paused || army.stopped) {
            return;
        }
        army.handler.post(army.createTask);
    }
}
