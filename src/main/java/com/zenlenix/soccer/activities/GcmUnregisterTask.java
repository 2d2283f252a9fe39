/*
 * Async task that registers the device key with the app server in the background. If the server
 * rejects it, the task unregisters from GCM. When it completes, it clears board.gcmTask.
 */
package com.zenlenix.soccer.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.zenlenix.football.worldcup2014.ServerRegistrar;

class GcmUnregisterTask extends AsyncTask<Void, Void, Void> {
    final DashBoard board;
    private final Context context;
    private final String key;

    GcmUnregisterTask(DashBoard board, Context context, String key) {
        this.board = board;
        this.context = context;
        this.key = key;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Drop the GCM registration if the server did not accept it
        if (!ServerRegistrar.registerDevice(context, key)) {
            GCMRegistrar.unregister(context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns. Clearing gcmTask drops the board's
        // reference to this finished task.
        board.gcmTask = null;
    }
}
