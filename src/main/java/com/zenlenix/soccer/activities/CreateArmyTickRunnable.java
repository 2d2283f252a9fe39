/*
 * Once-per-second ticker: until its thread is interrupted, it posts the army's updateTask to
 * uiHandler and then sleeps for one second.
 */
package com.zenlenix.soccer.activities;

class CreateArmyTickRunnable implements Runnable {
    final CreateArmy army;

    CreateArmyTickRunnable(CreateArmy a) {
        army = a;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            army.uiHandler.post(army.updateTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // A thrown sleep clears the interrupt flag, so setting it again lets the loop
                // condition see it and exit.
                Thread.currentThread().interrupt();
            }
        }
    }
}
