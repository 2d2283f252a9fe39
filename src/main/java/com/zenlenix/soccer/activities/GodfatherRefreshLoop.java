package com.zenlenix.soccer.activities;

/**
 * Posts refreshRunnable to the UI handler about once a second until this thread is interrupted.
 */
class GodfatherRefreshLoop implements Runnable {
    final GodfatherNew godfatherNew;

    GodfatherRefreshLoop(GodfatherNew g) {
        godfatherNew = g;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            godfatherNew.uiHandler.post(godfatherNew.refreshRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so it is set again here to end
                // the while loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
