/*
 * Runs the password request on its own thread. It posts showRegistrationTask before calling
 * requestPassword and showMsgBox after it.
 */
package com.zenlenix.soccer.activities;

class ForgetPasswordRequestThread extends Thread {
    final ForgetPassword owner;
    private final String query;

   ForgetPasswordRequestThread(ForgetPassword owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        // backPressed is read separately before each post, so a back press during the request
        // still suppresses the second post.
        if (!this.owner.backPressed) {
            this.owner.handler.post(this.owner.showRegistrationTask);
        }
        // requestPassword runs even after back was pressed; only the posts are guarded.
        this.owner.requestPassword(this.query);
        if (!this.owner.backPressed) {
            this.owner.handler.post(this.owner.showMsgBox);
        }
    }
}
