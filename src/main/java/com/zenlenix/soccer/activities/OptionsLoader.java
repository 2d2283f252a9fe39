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
        owner.loadOptionsData();
        // Set even when the update is skipped, so loaded only means loadOptionsData returned.
        owner.loaded = true;

        if (!owner.stopped && !owner.cancelled && !owner.failed) {
            owner.mainHandler.post(owner.updateRunnable);
        }
    }
}
