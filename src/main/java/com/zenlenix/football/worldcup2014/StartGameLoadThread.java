/*
 * Thread that runs initConstants, then findLauncherPackage, then loginUser on StartGame, and after
 * that posts backgroundTask to game.handler. If any step throws, the later steps are skipped and
 * showStartupError runs.
 */
package com.zenlenix.football.worldcup2014;

import com.zenlenix.soccer.preferences.AppUtils;

class StartGameLoadThread extends Thread
{

    final StartGame game;

    StartGameLoadThread(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void run()
    {
        try
        {
            game.initConstants();
            AppUtils.findLauncherPackage(game);
            game.loginUser();
            game.handler.post(game.backgroundTask);
        }
        catch(Exception exception)
        {
            game.showStartupError();
        }
    }
}
