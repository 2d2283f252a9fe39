package com.zenlenix.soccer.activities;

/**
 * Background loader that loads the options data, marks it as loaded and
 * posts the update runnable unless the activity was stopped, cancelled or failed.
 */
class OptionsLoader extends Thread {

    final Options owner;

    OptionsLoader(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchNoticeSettings();
        // Set even when the update is skipped, so loaded only means fetchNoticeSettings returned.
        owner.loaded = true;

        if (!owner.exiting && !owner.wasPaused && !owner.needsReload) {
            owner.uiHandler.post(owner.loadResultRunnable);
        }
    }
}
