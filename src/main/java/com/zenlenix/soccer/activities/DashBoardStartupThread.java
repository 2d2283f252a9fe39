/*
 * Staggers post-launch popups on a background thread. The daily gift appears after 2 s, the daily
 * offer 2 s later and playHavenContent 3 s after that. The Facebook prompt follows 4 s later, then
 * the ad controller 2 s after it.
 */
package com.zenlenix.soccer.activities;

class DashBoardStartupThread extends Thread {
    final DashBoard board;

    DashBoardStartupThread(DashBoard board) {
        this.board = board;
    }

    public void run() {
        try {
            Thread.sleep(2000);
            board.showDailyGift();
            Thread.sleep(2000);
            board.showDailyOffer();
            Thread.sleep(3000);
            // A failure showing playHavenContent is swallowed so the later steps still run. Any
            // other exception ends the whole sequence.
            try {
                if (board.playHavenContent != null) {
                    board.playHavenContent.show();
                }
            } catch (Exception e) {
            }
            Thread.sleep(4000);
            // The prompt is posted to mainHandler rather than called directly, so it runs on that
            // handler's thread.
            board.mainHandler.post(board.facebookPromptRunnable);
            Thread.sleep(2000);
            board.initAdController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
