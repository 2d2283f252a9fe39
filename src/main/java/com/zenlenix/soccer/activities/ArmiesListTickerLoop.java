/*
 * Posts armiesList.tickRunnable to its handler about once a second, until the thread running this
 * loop is interrupted.
 */
package com.zenlenix.soccer.activities;

class ArmiesListTickerLoop implements Runnable {

    final ArmiesList armiesList;

    ArmiesListTickerLoop(ArmiesList a) {
        armiesList = a;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            armiesList.handler.post(armiesList.tickRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Sleep clears the interrupt flag when interrupted, so setting it again lets the
                // while test end the loop.
                Thread.currentThread().interrupt();
            }
        }
    }

}
