package com.zenlenix.soccer.activities;

/**
 * Background send: sends the report and then posts the UI runnable.
 */
class ReportErrThread extends Thread {

    final ReportErr owner;
    private final String text;

    ReportErrThread(ReportErr owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.sendReport(text);
        // Posted after sendReport returns; no state flag can drop it.
        owner.handler.post(owner.uiUpdater);
    }
}
