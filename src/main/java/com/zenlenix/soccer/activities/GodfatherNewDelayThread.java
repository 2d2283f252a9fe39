package com.zenlenix.soccer.activities;

class GodfatherNewDelayThread extends Thread {
    final GodfatherNew owner;

   GodfatherNewDelayThread(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Waits six seconds, then calls b() if contentView is set; exceptions are swallowed.
            Thread.sleep(6000);
            if (this.owner.contentView != null) {
                this.owner.contentView.b();
            }
        } catch (Exception e) {
        }
    }
}
