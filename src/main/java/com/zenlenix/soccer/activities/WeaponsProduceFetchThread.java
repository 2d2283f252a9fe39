package com.zenlenix.soccer.activities;

/**
 * WeaponsProduceFetchThread - loads tools and the remaining parts text
 */
class WeaponsProduceFetchThread extends Thread {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceFetchThread(WeaponsProduce owner) {
        this.owner = owner;
    }

    public void run() {
        owner.requestUpgradeTools();
        // alertMessage is set before the post, so it is in place when buyPartsDialogTask is posted.
        owner.alertMessage = owner.getRemainingPartsText();

        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.timerHandler.post(owner.buyPartsDialogTask);
        }
    }
}
