/*
 * Thread that waits six seconds, then calls b on playhavenContent if it is set. Any exception,
 * including interruption, is swallowed.
 */
package com.zenlenix.soccer.activities;

class JobsDelayedCallThread extends Thread {

    final Jobs jobs;

    JobsDelayedCallThread(Jobs jd) {
        jobs = jd;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(6000);
            if (jobs.playhavenContent != null)
                jobs.playhavenContent.b();
        } catch (Exception e) {
        }
    }
}
