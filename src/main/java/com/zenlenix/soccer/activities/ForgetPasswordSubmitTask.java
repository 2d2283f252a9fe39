/*
 * Runnable that calls showRegistrationMessage on the owner, so that call can be posted to a
 * handler.
 */
package com.zenlenix.soccer.activities;

class ForgetPasswordSubmitTask implements Runnable {
    final ForgetPassword owner;

   ForgetPasswordSubmitTask(ForgetPassword owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showRegistrationMessage();
    }
}
