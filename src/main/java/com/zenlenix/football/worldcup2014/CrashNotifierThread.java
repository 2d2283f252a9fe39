/*
 * Thread that shows a long toast announcing the crash and the stats save, using the application's
 * baseContext.
 */
package com.zenlenix.football.worldcup2014;

import android.os.Looper;
import android.widget.Toast;

class CrashNotifierThread extends Thread
{

    final RPGSApplication app;

    CrashNotifierThread(RPGSApplication application)
    {
        super();
        app = application;
    }

    @Override
    public void run()
    {
        try
        {
        // A toast needs a Looper on its thread, so one is prepared here. loop keeps this thread
        // serving it, and nothing here quits it.
        Looper.prepare();
        Toast.makeText(app.baseContext, "Application Crashed! Saving Stats", Toast.LENGTH_LONG).show();
        Looper.loop();
        }
        catch(Exception exception)
        {
        }
    }
}
