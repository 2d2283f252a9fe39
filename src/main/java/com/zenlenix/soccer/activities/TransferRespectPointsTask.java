/*
 * Runnable that calls TransferRespectPoints.transfer on whatever thread or handler runs it.
 */
package com.zenlenix.soccer.activities;

class TransferRespectPointsTask implements Runnable {
    final TransferRespectPoints owner;

    TransferRespectPointsTask(TransferRespectPoints owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.transfer();
    }
}
