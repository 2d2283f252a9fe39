package com.zenlenix.soccer.activities;

class TransferRespectPointsThread extends Thread {
    final TransferRespectPoints owner;

    private final String gangId;


    TransferRespectPointsThread(TransferRespectPoints owner, String gangId) {
        this.owner = owner;
        this.gangId = gangId;
    }

    @Override
    public void run() {
        // owner.amount is read when the thread runs, not at construction; gangId is fixed at
        // construction.
        owner.transferPoints(gangId, owner.amount);
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.doneRunnable);
        }
    }
}
