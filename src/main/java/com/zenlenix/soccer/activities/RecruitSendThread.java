package com.zenlenix.soccer.activities;

/**
 * Background sender that sends the invitation and posts the invite result
 * runnable unless the activity is exiting, paused or needs a refresh.
 */
class RecruitSendThread extends Thread {

    final Recruit owner;
    private final String text;
    private final byte level;

    /**
     * level is kept as given and passed to sendInvite unchanged.
     */
    RecruitSendThread(Recruit owner, String text, byte level) {
        this.owner = owner;
        this.text = text;
        this.level = level;
    }

    @Override
    public void run() {
        owner.sendInvite(text, level);
        // The invite is sent regardless; the flags only decide whether the invite result is shown
        // afterwards.
        if (!owner.exiting && !owner.paused && !owner.needsRefresh) {
            owner.uiHandler.post(owner.inviteResultRunnable);
        }
    }
}
