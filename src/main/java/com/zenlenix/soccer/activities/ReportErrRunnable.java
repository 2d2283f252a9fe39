package com.zenlenix.soccer.activities;

/**
 * Starts sending.
 */
class ReportErrRunnable implements Runnable {

    final ReportErr owner;

    ReportErrRunnable(ReportErr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wrapper so exitApp can be posted or run as a Runnable.
        owner.exitApp();
    }
}
