package com.zenlenix.soccer.activities;

class TransferRespectPointsThread extends Thread {
    final TransferRespectPoints owner;

    private final String targetId;


    TransferRespectPointsThread(TransferRespectPoints owner, String targetId) {
        this.owner = owner;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // owner.amount is read when the thread runs, not at construction; targetId is fixed at
        // construction.
        owner.transferPoints(targetId, owner.amount);
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.doneRunnable);
        }
    }
}
