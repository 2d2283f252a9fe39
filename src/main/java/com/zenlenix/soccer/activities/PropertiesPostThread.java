package com.zenlenix.soccer.activities;

/**
 * Background thread that posts the post runnable to its handler.
 */
class PropertiesPostThread extends Thread {

    final Properties owner;

    PropertiesPostThread(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // This thread only posts; postRunnable itself runs on the handler's thread.
            owner.postHandler.post(owner.postRunnable);
        } catch (Exception e) {
        }
    }
}
