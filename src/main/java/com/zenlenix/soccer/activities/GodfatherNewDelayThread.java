package com.zenlenix.soccer.activities;

class GodfatherNewDelayThread extends Thread {
    final GodfatherNew owner;

   GodfatherNewDelayThread(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Waits six seconds, then calls b() if playhavenContent is set; exceptions are
            // swallowed.
            Thread.sleep(6000);
            if (this.owner.playhavenContent != null) {
                this.owner.playhavenContent.b();
            }
        } catch (Exception e) {
        }
    }
}
