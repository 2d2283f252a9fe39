/*
 * Runnable that resets TextFormatter and swallows any exception from the reset, so a failure never
 * propagates out of run.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.TextFormatter;

class GangInfoDismissTask implements Runnable {
    final GangInfoDialog owner;

   GangInfoDismissTask(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            TextFormatter.reset();
        } catch (Exception e) {
        }
    }
}
