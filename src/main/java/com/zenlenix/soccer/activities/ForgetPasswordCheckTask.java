/*
 * Runnable that calls showRequestResult on the owner, so the call can be posted to a handler.
 */
package com.zenlenix.soccer.activities;

class ForgetPasswordCheckTask implements Runnable {
    final ForgetPassword owner;

   ForgetPasswordCheckTask(ForgetPassword owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showRequestResult();
    }
}
